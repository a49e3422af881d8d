package com.callano.newhuishangbao.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.callano.newhuishangbao.webimage.WebImageView;

/**
 * The image of a full-screen viewer. It is fitted to the screen (setScreen_W, setScreen_H); two
 * fingers zoom it up to four times that, one finger moves a zoomed image within the screen, and a
 * tap closes the activity given with setmActivity.
 */
public class MoreTouchImageView extends WebImageView {
	private static final float MAX_ZOOM = 4;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;
	private final Matrix mMatrix = new Matrix();
	private float mFitScale = 1;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public MoreTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float[] values = new float[9];
				mMatrix.getValues(values);
				float scale = values[Matrix.MSCALE_X];
				float factor = Math.max(mFitScale / scale,
						Math.min(detector.getScaleFactor(), MAX_ZOOM * mFitScale / scale));
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInScreen();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mActivity != null) {
					mActivity.finish();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mMatrix.postTranslate(-distanceX, -distanceY);
				keepInScreen();
				return true;
			}
		});
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitToScreen();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitToScreen();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToScreen();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitToScreen();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/** A zoomed image takes sideways drags from a pager while it reaches past the screen. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = imageRect();
		return rect != null && (direction > 0 ? rect.right > screen_W + 1 : rect.left < -1);
	}

	private void fitToScreen() {
		// called from ImageView's constructor too, before the sizes are known
		Drawable drawable = getDrawable();
		if (drawable == null || screen_W == 0 || screen_H == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		mFitScale = Math.min((float) screen_W / width, (float) screen_H / height);
		mMatrix.setScale(mFitScale, mFitScale);
		mMatrix.postTranslate((screen_W - width * mFitScale) / 2, (screen_H - height * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	private RectF imageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}

	/** Centres the image where it is smaller than the screen, else leaves no gap at an edge. */
	private void keepInScreen() {
		RectF rect = imageRect();
		if (rect == null) {
			return;
		}
		mMatrix.postTranslate(offset(rect.left, rect.right, screen_W), offset(rect.top, rect.bottom, screen_H));
		setImageMatrix(mMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : (end < size ? size - end : 0);
	}
}
