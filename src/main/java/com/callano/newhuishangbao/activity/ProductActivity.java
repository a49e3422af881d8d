/*
 * Lists the user's own products page by page and lets rows be opened, swiped to delete, or
 * selected in a batch to refresh their update time. newsAsynTask loads from currentPage and
 * replaces the whole list and adapter; newsNextPageAsynTask appends the next page to the existing
 * list. Both advance currentPage after a non-null result. Deletes and batch updates run on plain
 * threads. They leave their answer in result or updateResult and post code 1001 or 1002 to the
 * handler, which reloads from page 1 on success. clickFlag switches batch mode: the first press of
 * the update button shows checkboxes, and the second sends the checked item ids.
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
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.MyProductSlideAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.ProductListNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private LinearLayout backBtn, btnHint;
	private LinearLayout upreatBtn;
	private TextView topTitle;
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>(); // 用来存放数据
	private SlidingDeleteListView mListView;
	/**
	 * One-based page to request next; set back to 1 before each full reload.
	 */
	private int currentPage = 1;// 当前分页
	private LayoutInflater mInflater;
	private boolean isLongState = false;
	/**
	 * True in normal mode; false while batch-update mode shows a checkbox on every row.
	 */
	private boolean clickFlag = true;
	private String result, updateResult = null;
	private MyProductSlideAdapter slideAdapter;

	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();

	private int touchSlop;
	private int xDown;
	private int yDown;
	private int xMove;
	private int yMove;
	/**
	 * Set by dispatchTouchEvent on a left swipe and cleared by onTouchEvent on ACTION_UP.
	 */
	private boolean isSliding;

	// 当前处于展开状态的滑动项
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_activity);
		findByID();
		setListener();
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		getData(); // 获取初始数据-第一页
		initView();
	}

	private void initView() {
		isLongState = false;
		topTitle.setText("我的产品");
	}

	private void getData() {
		new newsAsynTask().execute();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		new newsAsynTask().execute();
	}

	@Override
	public void onLoadMore() {
		// Once currentPage has passed UrlUtil.pagecount, no further request is made and loading
		// more is switched off.
		if (currentPage <= UrlUtil.pagecount) {
			new newsNextPageAsynTask().execute();
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	/**
	 * 加载列表数据并重建适配器
	 */
	class newsAsynTask extends AsyncTask<Integer, Integer, List<MessageItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.getInstance().createDialog(ProductActivity.this);
		}

		@Override
		protected List<MessageItem> doInBackground(Integer... arg0) {
			// Runs off the main thread and reads the shared currentPage; the list itself is
			// replaced only in onPostExecute.
			return ProductListNetwork.getVipSupplyListData(getVipUserName(), currentPage);
		}

		@Override
		protected void onPostExecute(List<MessageItem> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			// Replaces the shared list on the main thread. A null result leaves mMessageItems
			// null, which the click, delete and next-page handlers check for.
			mMessageItems = result;
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			if (result != null) {
				// If the first load already returns UrlUtil.totalnum rows, there is nothing more
				// to page; with totalnum 8 and 8 rows, loading more is turned off.
				if (result.size() == UrlUtil.totalnum) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				currentPage++;
				mInflater = getLayoutInflater();
				onSlideListener slideLis = new onSlideListener();
				onDeleteListen deleteLis = new onDeleteListen();
				// A fresh adapter is built because mMessageItems now refers to the newly returned
				// list, not the one any earlier adapter was given.
				slideAdapter = new MyProductSlideAdapter(ProductActivity.this, mMessageItems, mInflater, slideLis,
						deleteLis);
				mListView.setAdapter(slideAdapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！", ProductActivity.this);
			}

		}
	}

	class newsNextPageAsynTask extends AsyncTask<Void, Void, List<MessageItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.getInstance().createDialog(ProductActivity.this);
		}

		@Override
		protected List<MessageItem> doInBackground(Void... arg0) {
			return ProductListNetwork.getVipSupplyListData(getVipUserName(), currentPage);
		}

		@Override
		protected void onPostExecute(List<MessageItem> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			// A next page can only be appended to a list that an earlier full load created.
			if (mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", ProductActivity.this);
			} else if (result != null) {
				mMessageItems.addAll(result);
				// In batch mode, every row, old and new, is shown with an unchecked box, so checks
				// made before this page arrived are cleared.
				if (!clickFlag) {
					for (int i = 0; i < mMessageItems.size(); i++) {
						mMessageItems.get(i).setVisiable(true);
						mMessageItems.get(i).setCheck(false);
					}
				}
				slideAdapter.notifyDataSetChanged();

				// The combined size is compared; for example, 10 rows plus 10 more, with totalnum
				// 20, stops further loading.
				if (mMessageItems.size() == UrlUtil.totalnum) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				currentPage++;
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！", ProductActivity.this);
			}
		}
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setEnableSlidingDelete(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		topTitle = (TextView) findViewById(R.id.vip_top_title);
		mListView = (SlidingDeleteListView) findViewById(R.id.del_pro_ListView);
		upreatBtn = (LinearLayout) findViewById(R.id.btn_upreate_time_for_pro);
		btnHint = (LinearLayout) findViewById(R.id.upreate_new_time_pro_hint);
		upreatBtn.setOnClickListener(this);
	}

	/**
	 * A first call for a position stores true, and a second removes it; an entry stored as false
	 * is left as it is.
	 */
	private void putCheckedItemMap(int position) {
		if (checkedItemMap.containsKey(position)) {
			boolean isChecked = checkedItemMap.get(position);
			if (isChecked) {
				checkedItemMap.remove(position);
			}
		} else {
			checkedItemMap.put(position, true);
		}
	}

	/**
	 * 刷新操作后的清理
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		switch (parent.getId()) {
		case R.id.del_pro_ListView:
			if (mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", this);
			} else {
				// List positions are one ahead of mMessageItems, so list position 1 is item 0. In
				// batch mode, a tap toggles the row's check instead of opening it.
				if (mMessageItems.get(position - 1).isVisiable()) {// 编辑状态
					boolean ischeck = mMessageItems.get(position - 1).isCheck();
					if (ischeck) {// 已选中
						mMessageItems.get(position - 1).setCheck(false);
					} else {// 未选中
						mMessageItems.get(position - 1).setCheck(true);
					}
					slideAdapter.notifyDataSetChanged();
				} else {// 非编辑状态，进行跳转
					// Once onItemLongClick sets isLongState, taps no longer open details; only
					// initView clears it.
					if (!isLongState) {
						MessageItem p = (MessageItem) parent.getItemAtPosition(position);
						Intent it = new Intent(this, ProductInfoActivity.class);
						it.putExtra("name", p.getPro_name());
						it.putExtra("price", p.getPro_price());
						it.putExtra("itemid", p.getItemid());
						it.putExtra("text1", p.getPro_text1());
						it.putExtra("text2", p.getPro_text2());
						// Tells ProductInfoActivity that the product belongs to this user.
						it.putExtra("proFlag", true);// 自己的产品
						startActivity(it);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_upreate_time_for_pro:// 批量更新
				if (mMessageItems != null && mMessageItems.size() > 0) {// 产品列表中有数据才能进行更新操作
					// The first press enters batch mode. It also turns off pull-to-refresh and
					// swipe-delete, so rows stay in place while the user ticks them.
					if (clickFlag) {
						clickFlag = false;
						btnHint.setVisibility(View.GONE);
						for (int i = 0; i < mMessageItems.size(); i++) {// 处理item
							mMessageItems.get(i).setVisiable(true);
							mMessageItems.get(i).setCheck(false);
						}
						slideAdapter.notifyDataSetChanged();
						mListView.setPullRefreshEnable(false);
						mListView.setEnableSlidingDelete(false);
					} else {// 非首次点击
						// The second press sends the checked ids; dealItemidArray returns null
						// when no row is checked.
						final String arrayItemID = dealItemidArray(mMessageItems);
						if (CommonUtil.isEmpty(arrayItemID)) {
							RemoveDupToastUtil.getInstance().showToast("还未选择修改的产品哦！", ProductActivity.this);
						} else {
							Log.i("Application", arrayItemID);
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The answer is left in updateResult for the handler, which
									// receives only the 1002 code.
									updateResult = ProductListNetwork.updateMyProTime(arrayItemID);
									Message message = Message.obtain();
									message.what = 1002;
									handler.sendEmptyMessage(message.what);
								}
							}).start();
						}
					}
				} else {
					RemoveDupToastUtil.getInstance().showToast("暂无数据，进行更新操作哦！", ProductActivity.this);
				}

			break;

		}
	}

	/**
	 * 处理列表选中的ID，以逗号拼接
	 */
	private String dealItemidArray(List<MessageItem> unDealData) {

		// The first checked id starts the string and each later one is added after a comma. With
		// rows A, B and C where A and C are checked, the result is "A,C"; with none checked it is
		// null.
		String tempArray = null;
		boolean flag = true;
		for (int i = 0; i < unDealData.size(); i++) {
			if (flag && unDealData.get(i).isCheck()) {
				tempArray = unDealData.get(i).getItemid();
				flag = false;
			} else if (!flag && unDealData.get(i).isCheck()) {
				tempArray += "," + unDealData.get(i).getItemid();
			}
		}

		return tempArray;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		if (!isLongState) {
			isLongState = true;
		}
		return false;
	}

	@Override
	public void onScrollListener(int scrollY) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	// 滑动删除响应函数
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Only one row stays slid open: sliding a different row shrinks the one remembered
			// before.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// A status of 2 makes this view the one to shrink when another row slides.
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

	private class onDeleteListen implements MyProductSlideAdapter.OnDeleteListener1 {
		@Override
		public void onDelete(View v, final int position) {
			if (mMessageItems == null) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", ProductActivity.this);
				return;
			}
			// The row is read here, on the main thread, from the list the user sees.
			final String itemid = mMessageItems.get(position).getItemid();
			// 请求服务器删除该产品
			new Thread(new Runnable() {
				@Override
				public void run() {
					result = ProductListNetwork.DelProItemData(itemid,
							getVipUserName());
					Message message = Message.obtain();
					message.what = 1001;
					message.arg1 = position;
					// Only the 1001 code reaches the handler; it reads the server's answer from
					// the shared result field.
					handler.sendEmptyMessage(message.what);
				}
			}).start();
		}
	}

	/**
	 * 处理删除及批量更新结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:// 删除
				// Only the string "1" counts as a successful delete; the list then reloads from
				// page 1, so the removed row disappears and paging restarts.
				if ("1".equals(result)) {
					RemoveDupToastUtil.getInstance().showToast("删除成功", ProductActivity.this);
					 currentPage = 1;
					 new newsAsynTask().execute();
				} else {
					RemoveDupToastUtil.getInstance().showToast("删除失败！", ProductActivity.this);
				}
				break;
			case 1002:// 批量更新
				// A null answer asks the user to check the network; any value other than "1"
				// counts as a failed update.
				if (updateResult == null) {
					RemoveDupToastUtil.getInstance().showToast("验证失败，请检查网络~", ProductActivity.this);
				} else {
					if (updateResult.equals("1")) {
						// On success, normal mode is restored: refresh and swipe come back, the
						// hint returns and page 1 reloads. The loop below clears the flags on the
						// rows shown until the reload replaces them.
						mListView.setPullRefreshEnable(true);
						mListView.setEnableSlidingDelete(true);
						clickFlag = true;
						btnHint.setVisibility(View.VISIBLE);
						 currentPage = 1;
						 new newsAsynTask().execute();// 刷新数据
						for (int i = 0; i < mMessageItems.size(); i++) {// 处理item
							mMessageItems.get(i).setVisiable(false);
							mMessageItems.get(i).setCheck(false);
						}
						
						slideAdapter.notifyDataSetChanged();
						RemoveDupToastUtil.getInstance().showToast("更新成功！", ProductActivity.this);
					} else {
						RemoveDupToastUtil.getInstance().showToast("更新失败！", ProductActivity.this);
					}
				}
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the touch-down point and flags a left swipe when the move goes left by more than
		// touchSlop with vertical drift under it. With touchSlop 16, down at (300,100) and a move
		// to (270,105), dx is -30 and dy is 5, so sliding is set. super is always called, so child
		// views still get every event.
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
				// 左滑
				if (xMove < xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
					isSliding = true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean ret = false;
		// While a swipe is flagged, the activity reports the event as handled, and ACTION_UP ends
		// the swipe.
		if (isSliding) {
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					isSliding = false;
					break;
			}
			ret = true;
		} else {
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}
}
