/*
 * Shows a pull-to-refresh product list, lets the user tick products one at a time or all at once,
 * and passes the ticked ones to the next screen. onCreate reads the intent extras and starts
 * SpreadProAsynTask for the first page. onRefresh reruns that task from page 1, and onLoadMore
 * runs ListNextAsyncTask to append later pages. Both tasks share currentPage, which holds the page
 * to fetch next and moves on only after a non-null result. They also share proListData, which the
 * adapter shows and whose check flags the click handlers toggle.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.ManagerSpreadProAdapter;
import com.callano.newhuishangbao.customview.XListView;
import com.callano.newhuishangbao.model.CmpProModel;
import com.callano.newhuishangbao.model.SpreadModel;
import com.callano.newhuishangbao.network.SpreadCmpProNetWork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类推广主界面
 * 
 */
public class ManagerSpreadProActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
	private LinearLayout imgBack;
	/**
	 * Chooses which screen the spread button opens, and whether webListData is read from the
	 * intent at all.
	 */
	private boolean isFromWeiBo = false;
	private TextView selectedBtn;
	private LinearLayout spreadBtn;
	private ManagerSpreadProAdapter proAdapter;
	/**
	 * Null until a first load succeeds, and null again after a failed refresh, so every handler
	 * that touches it checks for null first.
	 */
	private List<CmpProModel> proListData = null;
	/**
	 * True after the select-all button last ticked every item; decides whether the next press
	 * ticks or unticks all and which label it shows.
	 */
	private boolean selectedFlag = false;
	/**
	 * Filled by getCheckedInfo just before it is sent on; when the list is null or empty it keeps
	 * whatever it held before.
	 */
	private List<CmpProModel> tempList;
	/**
	 * Page number the next request asks for; it starts at 1 and each task adds one after a
	 * non-null result, so once the first page is in it holds 2.
	 */
	private int currentPage = 1;
	private String catid = "catid";
	private XListView proList;
	/**
	 * 前页传来的网站列表信息
	 */
	List<SpreadModel> webSiteData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_manager_pro_spread);
		findById();
		setListener();

		isFromWeiBo = getIntent().getBooleanExtra("isFromWeiBo", false);
		// The site list is only forwarded on the non-WeiBo path, so only that path reads it.
		if (!isFromWeiBo) {
			webSiteData = (List<SpreadModel>) getIntent().getSerializableExtra(
					"webListData");
		}
		new SpreadProAsynTask().execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proList != null && proListData != null) {
			// Rebinding the adapter on return redraws the rows with the check flags the list now
			// holds.
			proList.setAdapter(proAdapter);
		}
	}

	private void findById() {
		imgBack = (LinearLayout) findViewById(R.id.MPback);
		selectedBtn = (TextView) findViewById(R.id.spread_selected);
		spreadBtn = (LinearLayout) findViewById(R.id.spread_btn_layout);
		proList = (XListView) findViewById(R.id.spread_pro_list);
		proList = (XListView) findViewById(R.id.spread_pro_list);
		proList.setPullRefreshEnable(true);
		proList.setPullLoadEnable(true);
		proList.setHeaderProgressDrawable(getResources().getDrawable(
				R.drawable.headviewrefresh));// 设置首次加载的样式
		proList.setRefreshTime();// 设置上次刷新的时间
		proList.setPULL_LOAD_MORE_DELTA(50);// 设置底部下拉的距离
		proList.setSCROLL_DURATION(400);// 设置回弹动画的时长
		proList.setOFFSET_RADIO(3);
	}

	/** 为按钮和条目设置监听器 */
	private void setListener() {
		imgBack.setOnClickListener(this);
		selectedBtn.setOnClickListener(this);
		spreadBtn.setOnClickListener(this);
		proList.setOnItemClickListener(this);
		proList.setXListViewListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, so any started screen that returns 1879 closes this one as
		// well.
		switch (resultCode) {
		case 1879:// 微博界面回传需要关闭这个页面
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MPback:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.spread_selected:
			if (proListData != null) {
				if (!selectedFlag) {
					// Example: with three items, the first press ticks all three and changes the
					// label to cancel, and the second press unticks all three.
					for (int i = 0; i < proListData.size(); i++) {
						proListData.get(i).setCheck(true);
					}
					selectedFlag = true;
					selectedBtn
							.setText(R.string.manager_spread_pro_top_cancel_btn_text);

				} else {
					for (int i = 0; i < proListData.size(); i++) {
						proListData.get(i).setCheck(false);
					}
					selectedFlag = false;
					selectedBtn
							.setText(R.string.manager_spread_pro_top_btn_text);
				}
				proAdapter.notifyDataSetChanged();

			} else {
				Toast.makeText(getApplicationContext(), "还没有产品数据哦", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.spread_btn_layout:
			// Rebuilds tempList from the check flags so only ticked items are sent on.
			getCheckedInfo();
			if (tempList != null && tempList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("proListData", (Serializable) tempList);
				if (isFromWeiBo) {
					intent.setClass(getApplicationContext(),
							WeiBoTuiGuangActivity.class);
					// Started for a result so a returned 1879 reaches onActivityResult and closes
					// this page.
					startActivityForResult(intent, 1879);
				} else {
					intent.putExtra("webListData",
							(Serializable) webSiteData);
					intent.putExtra("selfID", true);
					intent.putExtra("isFromWeiBo", isFromWeiBo);

					intent.setClass(getApplicationContext(),
							ManagerSpreadCmpActivity.class);
					startActivity(intent);
					
				}

				// 添加页面切换效果
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Toast.makeText(getApplicationContext(),
						"亲，您还未选择需要推广的产品哦！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Walks the whole list in order and copies each ticked item into a fresh tempList, so the
	 * order sent on matches the on-screen order.
	 */
	private void getCheckedInfo() {
		if (proListData != null && proListData.size() > 0) {
			tempList = new ArrayList<CmpProModel>();
			for (int i = 0; i < proListData.size(); i++) {
				if (proListData.get(i).isCheck()) {
					tempList.add(proListData.get(i));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spread_pro_list:
			if (proListData == null) {// 刷新失败后列表仍显示旧数据
				Toast.makeText(getApplicationContext(), "还没有产品数据哦", Toast.LENGTH_LONG).show();
				break;
			}
			// position是从1开始的
			boolean ischeck = proListData.get(position - 1).isCheck();
			// Example: tapping the first product row gives position 1, which maps to index 0.
			if (ischeck) {
				proListData.get(position - 1).setCheck(false);
			} else {
				proListData.get(position - 1).setCheck(true);
			}
			proAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * 下拉刷新的回调
	 */
	@Override
	public void onRefresh() {
		selectedBtn.setText(R.string.manager_spread_pro_top_btn_text);
		// Starting again from page 1 makes SpreadProAsynTask replace the whole list rather than
		// append to it.
		currentPage = 1;
		new SpreadProAsynTask().execute();

	}

	/**
	 * 加载更多的回调
	 */
	@Override
	public void onLoadMore() {
		// Only the button label is reset here; the items' check flags and selectedFlag keep their
		// values.
		selectedBtn.setText(R.string.manager_spread_pro_top_btn_text);
		if (proListData == null) {// 首页还未取到，没有可续接的列表
			proList.stopLoadMore();
			Toast.makeText(getApplicationContext(), "还没有产品数据哦", Toast.LENGTH_LONG).show();
		} else if (currentPage <= UrlUtil.pagecount) {
			new ListNextAsyncTask().execute();//请求下一页数据
		} else {
			proList.setPullLoadEnable(false);
		}
	}

	/**
	 * 加载更多的异步任务
	 */
	class ListNextAsyncTask extends AsyncTask<Integer, Void, List<CmpProModel>> {

		@Override
		protected List<CmpProModel> doInBackground(Integer... params) {
			// Asks for page currentPage with the same catid and user as the first load, so the new
			// rows continue the list.
			return SpreadCmpProNetWork
					.getSpreadProData(catid, currentPage, getVipUserName());
		}

		@Override
		protected void onPostExecute(List<CmpProModel> result) {
			// 停止刷新和加载更多控件的动画
			proList.stopRefresh();
			proList.stopLoadMore();
			proList.setRefreshTime();
			if (result != null) {
				// Example: 20 rows plus a page of 20 gives 40; if that equals UrlUtil.totalnum,
				// pull-to-load is switched off below.
				proListData.addAll(result);
				proAdapter.notifyDataSetChanged();
				if (proListData.size() == UrlUtil.totalnum) {
					proList.setPullLoadEnable(false);
				} else {
					proList.setPullLoadEnable(true);
				}
				currentPage++;
			} else {
				Toast.makeText(getApplicationContext(), "数据读取失败,请重试", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * 产品分类推广请求异步任务
	 * 
	 */
	class SpreadProAsynTask extends AsyncTask<Integer, Integer, List<CmpProModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.getInstance().createDialog(ManagerSpreadProActivity.this);

		}

		@Override
		protected List<CmpProModel> doInBackground(Integer... arg0) {
			return SpreadCmpProNetWork.getSpreadProData(catid,
					currentPage, getVipUserName());
		}

		@Override
		protected void onPostExecute(List<CmpProModel> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			// The result replaces the list outright, so a failed refresh leaves proListData null
			// even if old rows are still on screen.
			proListData = result;
			if (proListData != null && proListData.size() > 0) {
				proAdapter = new ManagerSpreadProAdapter(
						getApplicationContext(), proListData);
				proList.setAdapter(proAdapter);
			}

			proList.stopRefresh();
			proList.stopLoadMore();
			proList.setRefreshTime();
			if (result != null) {
				// Unlike the load-more task, this compares only this one page's size with
				// UrlUtil.totalnum.
				if(result.size() == UrlUtil.totalnum){
					proList.setPullLoadEnable(false);
				}else{
					proList.setPullLoadEnable(true);
				}
				// After page 1 succeeds this becomes 2, which is the page onLoadMore asks for
				// next.
				currentPage++;
				 proAdapter = new ManagerSpreadProAdapter(getApplicationContext(),
								proListData);
						proList.setAdapter(proAdapter);
			} else {
				Toast.makeText(getApplicationContext(), "数据读取失败,请重试", Toast.LENGTH_LONG)
						.show();
			}
		}

	}
}
