/*
 * Shows the signed-in franchisee's news list, page by page, with swipe-to-delete on each row and a
 * two-tap mode that sends the checked rows' ids to refresh their time. newsAsynTask loads page 1
 * at start, on pull-to-refresh and after a successful update or delete, replacing mMessageItems
 * and rebuilding the adapter. newsNextPageAsynTask appends the page named by currentPage to the
 * same list. Each successful load advances currentPage. Update and delete calls run on plain
 * threads that store the reply in updateResult or result and post message 1002 or 1001 to handler,
 * which reacts on the main thread.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.SlideAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.InfoNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.Logger;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加盟商
 * 我的新闻
 */
public class VipMyInfoActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private SlidingDeleteListView mListView;
	private LinearLayout backBtn;
	private TextView topTitle;
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	/**
	 * Page number the next request asks for: set to 1 before every first-page load and incremented
	 * after each non-null result.
	 */
	private int currentPage = 1;
	private SlideAdapter slideAdapter;
	private LayoutInflater mInflater;
	private boolean isLongState = false;
	private LinearLayout upreatBtn, btnHint;
	/**
	 * True in normal mode. The first tap on the update button sets it false and enters selection
	 * mode; a successful update sets it back to true.
	 */
	private boolean clickFlag = true;
	/**
	 * Written by the update worker thread and read by handler case 1002 once that message arrives.
	 */
	private String updateResult = null;
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	private int touchSlop;
	/**
	 * Set by dispatchTouchEvent when a leftward horizontal swipe is seen; cleared by onTouchEvent
	 * on ACTION_UP.
	 */
	private boolean isSliding;
	private int xDown;
	private int yDown;
	private int xMove;
	private int yMove;
	/**
	 * Row last reported as slid open, so it can be shrunk when a different row starts sliding.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	/**
	 * Delete reply written by the worker thread in onDeleteListen and read by handler case 1001.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_my_infomation);
		// Views must be found before setListener attaches listeners to them; getData then starts
		// the first-page load asynchronously.
		findByID();
		setListener();
		getData();
		initView();
	}

	private void initView() {
		this.isLongState = false;
		this.topTitle.setText("我的新闻");

	}

	private void getData() {
		new newsAsynTask().execute();
	}

	/**
	 * 添加刷新方法
	 */
	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1, and the list is replaced rather than appended.
		currentPage = 1;
		new newsAsynTask().execute();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more runs only while currentPage <= UrlUtil.pagecount; past that, pulling up is
		// disabled.
		if (currentPage <= UrlUtil.pagecount){
			new newsNextPageAsynTask().execute();
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setEnableSlidingDelete(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		upreatBtn.setOnClickListener(this);

	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		topTitle = (TextView) findViewById(R.id.vip_top_title);
		mListView = (SlidingDeleteListView) findViewById(R.id.del_info_ListView);
		upreatBtn = (LinearLayout) findViewById(R.id.btn_upreate_time);
		btnHint = (LinearLayout) findViewById(R.id.upreate_new_time_hint);

	}

	/*
	 * 点击item，更改map中的状态
	 */
	private void putCheckedItemMap(int key) {
		// Toggles selection: an absent key is added as true, and a key mapped to true is removed;
		// a key mapped to false is left unchanged.
		if (this.checkedItemMap.containsKey(key)) {
			boolean value = this.checkedItemMap.get(key);
			if (value) {
				// 取消选中
				this.checkedItemMap.remove(key);
			}

		} else {
			// 选中
			this.checkedItemMap.put(key, true);
		}
	}

	/**
	 * 更新列表状态
	 */
	private void onLoad() {
		// Hides both the pull-down header and the load-more footer whichever one triggered the
		// load, then stamps the refresh time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.del_info_ListView:
			if (this.mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", VipMyInfoActivity.this);
				return;
			}
			// 更新事件
			if (this.mMessageItems.get(position - 1).isVisiable()) {
				boolean ischeck = this.mMessageItems.get(position - 1).isCheck();
				if (ischeck) {
					// 选中，则取消选中
					this.mMessageItems.get(position - 1).setCheck(false);
				} else {
					// 未选中，则设置为选中
					this.mMessageItems.get(position - 1).setCheck(true);
				}
				slideAdapter.notifyDataSetChanged();
			} else {
				// 正常状态下点击事件
				if (!this.isLongState) {
					Logger.i("正常状态下点击事件");
					startActivity(new Intent(VipMyInfoActivity.this, InfoDetialActivity.class)
							.putExtra("ActivityID", true)
							.putExtra("applinkurl", mMessageItems.get(position - 1).getApplinkurl())
							.putExtra("title_text", "新闻详情")
							.putExtra("share_content", mMessageItems.get(position - 1).getTitle())
							.putExtra("introduce", mMessageItems.get(position - 1).getIntroduce())
							.putExtra("thumb", mMessageItems.get(position - 1).getThumb())
							.putExtra("addtime", mMessageItems.get(position - 1).getAddtime())
							.putExtra("itemid", mMessageItems.get(position - 1).getItemid()));
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 异步请求加盟商新闻数据
	 * 
	 */
	class newsAsynTask extends AsyncTask<Integer, Integer, List<MessageItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.getInstance().createDialog(VipMyInfoActivity.this);

		}

		@Override
		protected List<MessageItem> doInBackground(Integer... params) {
			return InfoNetWork.getVipInfoListData(getVipUserName(), currentPage);
		}

		@Override
		protected void onPostExecute(List<MessageItem> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			// This replaces mMessageItems on the main thread, and it becomes null if the request
			// returns null. That is why the other handlers check for null before using the list.
			mMessageItems = result;
			onLoad();
			if (result != null) {
				// Load-more is turned off when the first page already holds UrlUtil.totalnum
				// items; for example, totalnum 8 and 8 returned rows leaves nothing more to fetch.
				if (result.size() == UrlUtil.totalnum) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				// After page 1 succeeds this becomes 2, so the next load-more asks for page 2.
				currentPage++;
				// 设置适配器

				mInflater = getLayoutInflater();// 创建滑动适配器
				// A new adapter is built on the new list each time, because mMessageItems now
				// refers to a different object.
				slideAdapter = new SlideAdapter(VipMyInfoActivity.this, mMessageItems, mInflater, new onSlideListener(),
						new onDeleteListen());
				mListView.setAdapter(slideAdapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！", VipMyInfoActivity.this);
			}

		}

	}

	class newsNextPageAsynTask extends AsyncTask<Void, Void, List<MessageItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.getInstance().createDialog(VipMyInfoActivity.this);
		}

		@Override
		protected List<MessageItem> doInBackground(Void... params) {

			// Reads currentPage when the background step runs; it is advanced only in
			// onPostExecute.
			return InfoNetWork.getVipInfoListData(getVipUserName(), currentPage);
		}

		@Override
		protected void onPostExecute(List<MessageItem> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			onLoad();
			// The list is null when the last first-page load failed, so there is nothing to append
			// to.
			if (mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", VipMyInfoActivity.this);
				return;
			}

			if (result != null) {
				mMessageItems.addAll(result);
				// In selection mode the loop resets every row, old and new, to visible and
				// unchecked, so earlier check marks are cleared.
				if (!clickFlag) {
					// 设置初始状态全部为可视、未选中，
					for (int j = 0; j < mMessageItems.size(); j++) {
						mMessageItems.get(j).setVisiable(true);
						mMessageItems.get(j).setCheck(false);
					}
				}

				slideAdapter.notifyDataSetChanged();
				// Compared against the accumulated size: with totalnum 25 and pages of 10, the
				// third page brings the list to 25 and disables load-more.
				if (mMessageItems.size() == UrlUtil.totalnum) {
					mListView.setPullLoadEnable(false);// 数据加载完毕禁止上啦操作
				} else {
					mListView.setPullLoadEnable(true);
				}
				currentPage++;
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！", VipMyInfoActivity.this);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_upreate_time:
			// The update mode works only when at least one row is loaded.
			if (mMessageItems != null && mMessageItems.size() > 0) {
				// First tap: hides the hint, shows unchecked boxes on every row, and disables
				// pull-refresh and sliding delete so taps only toggle checks.
				if (clickFlag) {
					this.clickFlag = false;
					// 设置提示框不可视
					btnHint.setVisibility(View.GONE);
					// 设置初始状态全部为可视、未选中，
					for (int i = 0; i < mMessageItems.size(); i++) {
						mMessageItems.get(i).setVisiable(true);
						mMessageItems.get(i).setCheck(false);
					}

					slideAdapter.notifyDataSetChanged();
					mListView.setPullRefreshEnable(false);
					mListView.setEnableSlidingDelete(false);

				} else {

					// Second tap: collects the checked ids. With none checked the screen stays in
					// selection mode and only shows a toast.
					final String arrayItemID = dealItemidArray(mMessageItems);
					if (CommonUtil.isEmpty(arrayItemID)) {
						RemoveDupToastUtil.getInstance().showToast("还未选择修改的资讯哦！", VipMyInfoActivity.this);
						return;
					}
					Log.i("Application", arrayItemID);
					// The network call runs off the main thread; its reply reaches the UI only
					// through updateResult and message 1002.
					new Thread(new Runnable() {

						@Override
						public void run() {
							updateResult = InfoNetWork.updateMyNewsTime(arrayItemID);
							Message message = Message.obtain();
							message.what = 1002;
							handler.sendEmptyMessage(1002);
						}

					}).start();

				}
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，进行更新操作哦！", VipMyInfoActivity.this);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Joins the item ids of checked rows, in list order, with commas; returns null when none are
	 * checked. Rows with ids "5" and "9" checked give "5,9".
	 */
	private String dealItemidArray(List<MessageItem> unDealData) {
		String tempArray = null;
		boolean flag = true;
		for (int i = 0; i < unDealData.size(); i++) {
			if (flag && unDealData.get(i).isCheck()) {
				flag = false;
				tempArray = unDealData.get(i).getItemid();
			} else if (!flag && unDealData.get(i).isCheck()) {
				tempArray = tempArray + "," + unDealData.get(i).getItemid();
			}
		}
		return tempArray;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				if (updateResult == null) {
					RemoveDupToastUtil.getInstance().showToast("验证失败，请检查网络~", VipMyInfoActivity.this);
				} else {
					// A reply of "1" means success: the screen leaves selection mode and reloads
					// page 1. Rows are hidden and unchecked at once, until the reload replaces the
					// list.
					if (updateResult.equals("1")) {
						// 进入列表刷新，回到初始状态
						mListView.setPullRefreshEnable(true);
						mListView.setEnableSlidingDelete(true);
						clickFlag = true;
						// 设置提示框可视
						btnHint.setVisibility(View.VISIBLE);
						currentPage = 1;
						new newsAsynTask().execute();
						for (int j = 0; j < mMessageItems.size(); j++) {
							mMessageItems.get(j).setVisiable(false);
							mMessageItems.get(j).setCheck(false);
						}

						slideAdapter.notifyDataSetChanged();
						RemoveDupToastUtil.getInstance().showToast("更新成功！", VipMyInfoActivity.this);

					} else {
						RemoveDupToastUtil.getInstance().showToast("更新失败！", VipMyInfoActivity.this);

					}
				}
				break;

			case 1001:
				// Comparing from the literal also handles a null reply, which falls through to the
				// failure toast.
				if ("1".equals(result)) {
					RemoveDupToastUtil.getInstance().showToast("删除成功", VipMyInfoActivity.this);
					currentPage = 1;
					new newsAsynTask().execute();

				} else {
					RemoveDupToastUtil.getInstance().showToast("删除失败！", VipMyInfoActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 滑动或者点击了Item监听器 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {
			// 如果有默认的有滑动的item， 因滑动其他item时，默认的item复位
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			// 状态2：item已滑开
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}

	/** 删除按钮监听器 */
	private class onDeleteListen implements SlideAdapter.OnDeleteListener {
		@Override
		public void onDelete(View view, final int position) {
			if (mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", VipMyInfoActivity.this);
				return;
			}
			// Here position indexes mMessageItems directly, without the minus-one offset used in
			// onItemClick. The row is read on the main thread, from the list the user sees.
			final String itemid = mMessageItems.get(position).getItemid();

			new Thread(new Runnable() {

				@Override
				public void run() {
					result = InfoNetWork.DelInfoCateData(itemid, getVipUserName());
					Message message = Message.obtain();
					message.what = 1001;
					message.arg1 = position;
					handler.sendEmptyMessage(message.what);
				}

			}).start();

		}
	}

	@Override
	public void onScrollListener(int position) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns false in both branches so the long press is not consumed; the flag it sets stops
		// onItemClick from opening the detail screen.
		if (!this.isLongState) {
			this.isLongState = true;
			return false;
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records where a touch starts and flags a swipe when it moves left by more than touchSlop
		// while drifting less than touchSlop vertically. For example, with touchSlop 20, a move
		// from x 300 to x 250 with dy 5 sets isSliding. The event is always passed on to super.
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDown = x;
			yDown = y;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = x;
			yMove = y;
			int dx = xMove - xDown;
			int dy = yMove - yDown;
			// 是否是横向滑动
			if (xMove < xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
				isSliding = true;

			}
			
			break;

		default:
			break;

		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		int action = ev.getAction();
		// While a swipe is flagged, activity-level touch events are consumed here instead of
		// reaching the default handling, and ACTION_UP ends the swipe.
		if (isSliding) {
			switch (action) {

			case MotionEvent.ACTION_UP:
				isSliding = false;
				break;

			default:
				break;
			}
			result = true;

		} else {
			result = super.onTouchEvent(ev);
		}

		return result;
	}

}
