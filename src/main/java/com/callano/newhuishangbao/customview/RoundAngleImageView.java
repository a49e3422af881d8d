package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import com.callano.newhuishangbao.webimage.WebImageView;

/**
 * A WebImageView with rounded corners; the background (the callers' colour) is rounded too.
 */
public class RoundAngleImageView extends WebImageView {
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 8 * getResources().getDisplayMetrics().density;
		if (Build.VERSION.SDK_INT < 18) {
			// clipPath needs software drawing before Android 4.3
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		mPath.reset();
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
