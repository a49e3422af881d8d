/*
 * Lazily builds one Volley RequestQueue for the whole app on the first getSingleQueue call, using
 * double-checked locking, and builds it from the application context so the caller's context is
 * not held.
 */
package com.callano.newhuishangbao.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局单例的Volley网络请求队列
 *
 */
public class SingleRequestQueue {
	// Volley网络请求队列
	private static RequestQueue VolleyQueue = null;

	private SingleRequestQueue() {
		Log.i("Application", "Volley网络请求队列创建");
	}

	public static RequestQueue getSingleQueue(Context context) {
		if (VolleyQueue == null) {
			synchronized (SingleRequestQueue.class) {
				// Once the queue exists, later calls ignore their context argument and return the
				// same queue.
				if (VolleyQueue == null) {
					VolleyQueue = Volley.newRequestQueue(context
							.getApplicationContext());
				}
			}
		}
		return VolleyQueue;
	}
}
