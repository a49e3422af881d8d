package com.callano.newhuishangbao.swiperefreshandload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

/**
 * Holds one scrolling view (a list, a scroll view or a web view). Pulled down while that view is
 * at its top, it refreshes; pulled up while the view is at its end (Mode.BOTH), it loads more. A
 * refresh or a load started here runs, shown by a bar in the four colours at the top or the
 * bottom, until the caller ends it with setRefreshing(false) or setLoading(false); no pull starts
 * another meanwhile.
 */
public class SwipeRefreshLayout extends ViewGroup {
	private static final int COLOR_TIME = 500;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	private boolean mRefreshing;
	private boolean mLoading;
	/** whether a list too short to fill the layout may load more */
	private boolean mLoadNoFull = true;
	private int[] mColors = { 0xb3000000, 0x80000000, 0x4d000000, 0x1a000000 };
	private Paint mPaint = new Paint();
	private int mTouchSlop;
	private int mBarHeight;
	private int mDistanceToTrigger;
	private float mDownY;
	private float mDragStartY;
	/** 1 pulling down, -1 pulling up, 0 no pull */
	private int mDragDirection;
	private float mDragProgress;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBarHeight = (int) (4 * density);
		mDistanceToTrigger = (int) (64 * density);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void setLoadNoFull(boolean loadNoFull) {
		mLoadNoFull = loadNoFull;
	}

	/** The bar's four colours, as colour resource ids. */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mColors = new int[] { getResources().getColor(colorRes1), getResources().getColor(colorRes2),
				getResources().getColor(colorRes3), getResources().getColor(colorRes4) };
		invalidate();
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		if (getChildCount() > 0) {
			getChildAt(0).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev.getY());
			break;
		}
		return mDragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragDirection == 0) {
				startDragIfNeeded(ev.getY());
			} else {
				float distance = Math.max(0, (ev.getY() - mDragStartY) * mDragDirection);
				mDragProgress = Math.min(1, distance / mDistanceToTrigger);
				getChildAt(0).setTranslationY(distance * mDragDirection / 2);
				if (mDragProgress == 1) {
					trigger();
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void startDragIfNeeded(float y) {
		View target = getChildAt(0);
		if (target == null || mMode == Mode.DISABLED || mRefreshing || mLoading) {
			return;
		}
		float dy = y - mDownY;
		if (dy > mTouchSlop && !canScroll(target, -1)) {
			mDragDirection = 1;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH && !canScroll(target, 1)
				&& (mLoadNoFull || canScroll(target, -1))) {
			mDragDirection = -1;
		}
		mDragStartY = y;
	}

	private void trigger() {
		if (mDragDirection > 0) {
			mRefreshing = true;
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh();
			}
		} else {
			mLoading = true;
			if (mLoadListener != null) {
				mLoadListener.onLoad();
			}
		}
		endDrag();
	}

	private void endDrag() {
		mDragDirection = 0;
		mDragProgress = 0;
		if (getChildCount() > 0) {
			getChildAt(0).animate().translationY(0).setDuration(200);
		}
		invalidate();
	}

	/** Whether the view can scroll further up (direction -1) or down (1). */
	private static boolean canScroll(View view, int direction) {
		if (!(view instanceof AbsListView)) {
			return view.canScrollVertically(direction);
		}
		AbsListView list = (AbsListView) view;
		int count = list.getChildCount();
		if (count == 0) {
			return false;
		}
		if (direction < 0) {
			return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
		}
		return list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mRefreshing || mDragDirection > 0) {
			drawBar(canvas, 0);
		}
		if (mLoading || mDragDirection < 0) {
			drawBar(canvas, getHeight() - mBarHeight);
		}
	}

	/** While pulled, a bar growing from the middle; while running, the colours in turn. */
	private void drawBar(Canvas canvas, int top) {
		int width = getWidth();
		if (mDragDirection != 0) {
			float half = width * mDragProgress / 2;
			mPaint.setColor(mColors[0]);
			canvas.drawRect(width / 2f - half, top, width / 2f + half, top + mBarHeight, mPaint);
			return;
		}
		long time = AnimationUtils.currentAnimationTimeMillis();
		int index = (int) (time / COLOR_TIME % mColors.length);
		float half = width * (time % COLOR_TIME) / COLOR_TIME / 2f;
		mPaint.setColor(mColors[index]);
		canvas.drawRect(0, top, width, top + mBarHeight, mPaint);
		mPaint.setColor(mColors[(index + 1) % mColors.length]);
		canvas.drawRect(width / 2f - half, top, width / 2f + half, top + mBarHeight, mPaint);
		postInvalidate();
	}

	public enum Mode {
		/** pull down refreshes, pull up at the end loads more */
		BOTH,
		DISABLED,
		/** pull down refreshes */
		PULL_FROM_START
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
