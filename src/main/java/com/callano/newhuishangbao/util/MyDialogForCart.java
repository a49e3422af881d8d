package com.callano.newhuishangbao.util;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the theme the caller gives; the callers set its content and buttons themselves.
 */
public class MyDialogForCart extends Dialog {

	public MyDialogForCart(Context context, int theme) {
		super(context, theme);
	}
}
