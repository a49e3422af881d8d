/*
 * Binds JSON text to a new instance of the given class using fastjson.
 */
package com.callano.newhuishangbao.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 文本转成实体类（fastjson）
 */
public class FastJsonUtils {

	public static <T> T getSingleBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
