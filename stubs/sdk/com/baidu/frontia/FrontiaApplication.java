/*
 * Stand-in for the Baidu Frontia SDK's application class (push and cloud services), which no
 * registry serves. It is a plain android.app.Application; the cloud services are not rebuilt.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	private static Context initialized;

	/** Remembers the context it was given; the SDK would set up its cloud services here. */
	public static boolean initFrontiaApplication(Context context) {
		initialized = context;
		return context != null;
	}
}
