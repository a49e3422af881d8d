/*
 * Opens one private preferences file by name and reads string values from it, falling back to the
 * given default.
 */
package com.callano.newhuishangbao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取指定的SharedPreferences文件。
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getStrData(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
