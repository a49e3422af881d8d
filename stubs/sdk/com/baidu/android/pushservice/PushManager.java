/*
 * Stand-in for the Baidu push SDK's entry point, which no registry serves. Push is a service that
 * is not rebuilt: starting it only remembers the api key it was started with.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static String apiKey;

	/** loginType 0 logs in with an api key. */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	public static String getApiKey() {
		return apiKey;
	}
}
