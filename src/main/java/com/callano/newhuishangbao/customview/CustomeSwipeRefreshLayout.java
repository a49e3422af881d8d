/*
 * Lets the pull-to-refresh gesture take a drag only while it stays near its starting x. A move
 * that drifts sideways by more than the touch slop is not intercepted, so children keep horizontal
 * swipes.
 */
package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomeSwipeRefreshLayout extends SwipeRefreshLayout {
	private int touchdis;
	private float downX;

	public CustomeSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchdis = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = MotionEvent.obtain(ev).getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动中的时候判断，滚动的方向是否竖直方向，如果不是就不拦截事件
			float moveX = MotionEvent.obtain(ev).getX();
			// Only horizontal travel is measured. For example, with a slop of 16 px, a 20 px
			// sideways drift leaves the event to the child even if the drag is mostly vertical.
			if (Math.abs(moveX - downX) > touchdis) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	};
}
