package com.callano.newhuishangbao.util;

/**
 * A shop detail reply as ShopsListNetwork.getSingleList binds it; nothing reads a field of it.
 */
public class SingleShopModel {
}
