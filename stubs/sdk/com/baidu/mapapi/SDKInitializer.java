/*
 * Stand-in for the Baidu map SDK's initializer, which no registry serves. The map renderer is not
 * rebuilt: this only records that the SDK was initialised.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static boolean initialized;

	public static void initialize(Context context) {
		initialized = context != null;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
