/*
 * Stand-in for the Baidu Frontia SDK's application class (push and cloud services), which no
 * registry serves. It is a plain android.app.Application; the cloud services are not rebuilt.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/** The SDK would set up its cloud services here; the stand-in has none. */
	public static boolean initFrontiaApplication(Context context) {
		return context != null;
	}
}
