package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of its ViewFlow, in a row; the current page's dot is filled and follows the
 * pages as they scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow mViewFlow;
	private float mRadius;
	private float mScrolledPages;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (mViewFlow != null && mViewFlow.getWidth() > 0) {
			mScrolledPages = (float) h / mViewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		requestLayout();
		invalidate();
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * mRadius);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// each dot in the middle of a slot 4 radii wide, the slots centred
		float x = (getWidth() + getPaddingLeft() - getPaddingRight() - count() * 4 * mRadius) / 2 + 2 * mRadius;
		float y = getPaddingTop() + mRadius;
		mPaint.setColor(0x80ffffff);
		for (int i = 0; i < count(); i++) {
			canvas.drawCircle(x + i * 4 * mRadius, y, mRadius, mPaint);
		}
		mPaint.setColor(0xffffffff);
		canvas.drawCircle(x + mScrolledPages * 4 * mRadius, y, mRadius, mPaint);
	}
}
