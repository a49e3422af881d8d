/*
 * Keeps one Toast for the whole app and reuses it, so a new message replaces the one showing
 * instead of queuing behind it.
 */
package com.callano.newhuishangbao.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 只用一个 Toast，新消息替换旧消息而不是排队
 */
public class RemoveDupToastUtil {

	private static RemoveDupToastUtil instance = new RemoveDupToastUtil();
	private Toast toast;

	private RemoveDupToastUtil() {
	}

	public static RemoveDupToastUtil getInstance() {
		return instance;
	}

	public void showToast(String msg, Context context) {
		if (toast == null) {
			// The application context keeps the toast from holding on to an activity.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
