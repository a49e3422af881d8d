/*
 * Turns vertical drags at the list's edges into two pull gestures. Dragging down while the first
 * row shows grows the header container's height; dragging up while the last row shows grows the
 * footer content's bottom margin. Releasing past a threshold sets a busy flag, shows the progress
 * bar and calls the listener. One Scroller animates whichever edge was released back, and
 * computeScroll applies each frame to the header or the footer, as mScrollingHeader says. The
 * header branch is tried first, so it wins when both could take a move.
 */
package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pulled up past its
 * end. Its header row is position 0, so item n of the adapter is list position n + 1. Once
 * started, a refresh runs until stopRefresh(), a load until stopLoadMore() or
 * setPullLoadEnable(true); no pull starts another meanwhile.
 */
public class XListView extends ListView {
	/**
	 * Each state is also an index into HEADER_HINTS and FOOTER_HINTS, so the three must stay 0, 1
	 * and 2.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	private static final String[] HEADER_HINTS = { "下拉刷新", "松开刷新数据", "正在加载..." };
	private static final String[] FOOTER_HINTS = { "上拉加载更多", "松开载入更多", "" };

	/**
	 * -1 means no drag is tracked: it is set on release and replaced by the first event after
	 * that.
	 */
	private float mLastY = -1;
	/**
	 * Shared by header and footer, so a new startScroll replaces any return animation still
	 * running.
	 */
	private Scroller mScroller;
	/** whether the scroller brings back the header (else the footer) */
	private boolean mScrollingHeader;
	private XListViewListener mListViewListener;

	private View mHeaderContainer;
	private View mHeaderContent;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	/**
	 * Milliseconds, passed to Scroller.startScroll for every return animation.
	 */
	private int mScrollDuration = 400;
	/** pulled distance (px) past the end beyond which a release loads more */
	private int mPullLoadMoreDelta = 50;
	/** finger distance per pulled distance */
	private float mOffsetRadio = 3;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());

		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as not selectable, so it cannot be selected or clicked as an item; as the first
		// header it sits at position 0.
		addHeaderView(header, null, false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(footer, null, false);
		// The footer starts collapsed until a caller enables loading.
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the content's space; the container height, and so any pull under way, is
		// left as it is.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Height 0 hides the footer's content while its row stays in the list, so getCount() is
		// unchanged.
		mFooterContent.getLayoutParams().height = enable ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
		mFooterContent.requestLayout();
		if (enable) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// mPullRefreshing is cleared first, so resetHeaderHeight() shuts the header instead of
			// holding it at content height.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// The footer margin was already brought back on release, so only the hint and progress
			// bar change.
			setFooterState(STATE_NORMAL);
		}
	}

	/** Shows now as the time of the last refresh. */
	public void setRefreshTime() {
		// Makes a new SimpleDateFormat on each call, using the default locale and time zone.
		mHeaderTimeView.setText("上次更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	public void setHeaderProgressDrawable(Drawable drawable) {
		mHeaderProgressBar.setIndeterminateDrawable(drawable);
	}

	public void setPULL_LOAD_MORE_DELTA(int delta) {
		mPullLoadMoreDelta = delta;
	}

	public void setSCROLL_DURATION(int duration) {
		mScrollDuration = duration;
	}

	public void setOFFSET_RADIO(int radio) {
		// Must be above 0, since every finger move is divided by it.
		mOffsetRadio = radio;
	}

	public void setXListViewListener(XListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last position when no DOWN was seen since the previous release, so the first
		// move gives a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y, positive when the finger moves down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// With the default ratio 3, a 90 px drag opens the header by 30 px.
				updateHeaderHeight(deltaY / mOffsetRadio);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// Negated because an upward drag gives a negative delta: a -60 px move adds 20 px
				// of margin with ratio 3.
				updateFooterMargin(-deltaY / mOffsetRadio);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// CANCEL only retracts the header and footer; only UP can start a refresh or a load.
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			// The header must be pulled past its content's full height, for example to 61 px with
			// 60 px of content.
			if (up && mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContent.getHeight()) {
				mPullRefreshing = true;
				setHeaderState(STATE_LOADING);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
			// Runs after mPullRefreshing is set, so a fresh refresh settles at content height
			// instead of shutting.
			resetHeaderHeight();
			// With the default delta of 50, a margin of 51 or more starts a load.
			if (up && mEnablePullLoad && !mPullLoading && getFooterMargin() > mPullLoadMoreDelta) {
				mPullLoading = true;
				setFooterState(STATE_LOADING);
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			}
			// The margin always goes back to 0, even while loading.
			resetFooterMargin();
			break;
		}
		// Always passed on, so the list still scrolls and flings under the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while an animation runs; each frame sets the current Y as the header height or the
		// footer margin.
		if (mScroller.computeScrollOffset()) {
			if (mScrollingHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			// Asks for another frame, so computeScroll runs again until the scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped so an upward drag never gives a negative height.
		mHeaderContainer.getLayoutParams().height = Math.max(0, height);
		mHeaderContainer.requestLayout();
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight(getHeaderHeight() + (int) delta);
		if (!mPullRefreshing) {
			// While a refresh runs, the loading hint stays whatever the height.
			setHeaderState(getHeaderHeight() > mHeaderContent.getHeight() ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top so the growing header stays in view.
		setSelection(0);
	}

	/** Brings the header back: shut, or open at its content's height while refreshing. */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		int contentHeight = mHeaderContent.getHeight();
		// Nothing to do when the header is shut, or when refreshing and not above content height;
		// a partly open header stays as it is during a refresh.
		if (height == 0 || (mPullRefreshing && height <= contentHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? contentHeight : 0;
		mScrollingHeader = true;
		// Example: while refreshing, height 120 with content 60 scrolls from 120 by -60 to 60;
		// when not refreshing, it scrolls by -120 to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height, mScrollDuration);
		invalidate();
	}

	private void setHeaderState(int state) {
		mHeaderHintView.setText(HEADER_HINTS[state]);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
	}

	private int getFooterMargin() {
		// The cast needs LinearLayout.LayoutParams on the footer content; any other params type
		// throws ClassCastException.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin = Math.max(0, margin);
		mFooterContent.requestLayout();
	}

	private void updateFooterMargin(float delta) {
		setFooterMargin(getFooterMargin() + (int) delta);
		if (!mPullLoading) {
			// Example with delta 50: a margin of 50 shows the normal hint, 51 the ready hint.
			setFooterState(getFooterMargin() > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
	}

	private void resetFooterMargin() {
		int margin = getFooterMargin();
		if (margin > 0) {
			mScrollingHeader = false;
			mScroller.startScroll(0, margin, 0, -margin, mScrollDuration);
			invalidate();
		}
	}

	private void setFooterState(int state) {
		mFooterHintView.setText(FOOTER_HINTS[state]);
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
	}

	public interface XListViewListener {
		/** pulled down at the top */
		void onRefresh();

		/** pulled up past the end */
		void onLoadMore();
	}
}
