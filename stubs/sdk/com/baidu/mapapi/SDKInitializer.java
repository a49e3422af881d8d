/*
 * Stand-in for the Baidu map SDK's initializer, which no registry serves. The map renderer is not
 * rebuilt, so there is nothing to initialise.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
