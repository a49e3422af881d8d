/*
 * Stand-in for the barcode scanner's viewfinder overlay (com.mining.app.zxing, after ZXing's
 * Android client), which no registry serves. The overlay's drawing (frame, laser line, result
 * points) is not rebuilt: the view draws nothing.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
