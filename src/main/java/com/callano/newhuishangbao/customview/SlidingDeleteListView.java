package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * An XListView whose rows (SlidingDeleteSlideView) slide sideways to open their delete area,
 * while sliding delete is enabled. A touch that turns into such a slide is no longer a scroll, a
 * pull or an item click.
 */
public class SlidingDeleteListView extends XListView {
	private boolean mEnableSlidingDelete = true;
	private SlidingDeleteSlideView mFocusedItemView;
	private boolean mSlidingItem;
	private IXListViewListener mListener;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mListener != null) {
					mListener.onScrollListener(firstVisibleItem);
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						mListener.onScrollListenerBottom();
					}
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		super.setXListViewListener(listener);
		mListener = listener;
	}

	public void setEnableSlidingDelete(boolean enable) {
		mEnableSlidingDelete = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableSlidingDelete) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mFocusedItemView = row instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) row : null;
				mSlidingItem = false;
			}
			if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
				if (!mSlidingItem) {
					// the list lets go of the touch it has followed so far
					mSlidingItem = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener extends XListView.XListViewListener {
		/** the list scrolled; firstVisibleItem is its first row shown */
		void onScrollListener(int firstVisibleItem);

		/** the list scrolled with its last row shown */
		void onScrollListenerBottom();
	}
}
