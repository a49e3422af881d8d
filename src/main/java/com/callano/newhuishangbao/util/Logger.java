/*
 * Writes info messages to the log under the tag "Application".
 */
package com.callano.newhuishangbao.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void i(String msg) {
		Log.i("Application", msg);
	}
}
