/*
 * Reads one string from the application's manifest meta-data, giving null when there is no
 * meta-data bundle or the package lookup fails.
 */
package com.callano.newhuishangbao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/**
	 * The manifest's application meta-data value of key, or null.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// An app whose manifest declares no meta-data has a null bundle, so the bundle is
			// checked before the key is read.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
