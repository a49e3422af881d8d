/*
 * Lets each display style take a shop's InfoEntity data, together with a Context.
 */
package com.callano.newhuishangbao.Interface;

import android.content.Context;

import com.callano.newhuishangbao.model.VolleyShopInfoModel;

/**
 *  确定具体样式所需的数据类型
 */
public interface ShopInfoStrategyInterface {

    public void setInfoData(Context mContext,VolleyShopInfoModel.ItemEntity.InfoEntity data);

}
