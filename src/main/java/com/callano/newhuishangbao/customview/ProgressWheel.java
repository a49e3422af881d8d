package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress view; the upload screen only declares one (its rows show a ProgressBar).
 */
public class ProgressWheel extends View {

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
