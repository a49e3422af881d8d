/*
 * Shows a pull-to-refresh list of BossModel rows fetched for the VIP user. Each fetch runs on a
 * BossListThread, which posts its list to the handler as a DATA_BACK_FLAG message. The handler
 * runs on the main thread: it merges the rows into the shared data list, builds a new adapter and
 * shows one of three views, either the network error layout, the list or the empty notice. Pulling
 * the header sends the first row's addtime as date and prepends the reply, while the footer load
 * clears the list and fetches again from scratch. The isfresh flag, set before each request, tells
 * the handler whether to clear before merging.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.BossAdapter;
import com.callano.newhuishangbao.customview.OverXListView;
import com.callano.newhuishangbao.customview.OverXListView.XListViewListener;
import com.callano.newhuishangbao.model.BossModel;
import com.callano.newhuishangbao.network.BossListNetWork;
import com.callano.newhuishangbao.util.DensityUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class BossActivity extends BaseActivity implements OnClickListener,
		XListViewListener {
	private LinearLayout inc;
	private ImageView loadImage;
	private TextView noDataImageView;
	private Button btn_no_data_refresh;
	private TextView title;
	private LinearLayout btn_vip_info_btn;

	private OverXListView listView;

	private int marginRight;
	private int marginLeft;
	private int marginTop;
	private int marginBottom;

	/**
	 * Backing list owned by this activity and handed to each new BossAdapter; it is changed only
	 * on the main thread, by the handler and the pull callbacks.
	 */
	private List<BossModel> data;

	private final int DATA_BACK_FLAG = 1001;

	/**
	 * Set by the handler after each reply: true when the reply had rows, false when it was null or
	 * empty; onRefresh sends no request while it is false.
	 */
	private boolean isCanLoadMore = true;

	private Boolean flag;

	/**
	 * When true the handler clears data before merging a reply; onLoadMore sets it true, onRefresh
	 * sets it false, and the retry buttons keep whatever value it last had.
	 */
	private boolean isfresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss);
		listView = (OverXListView) findViewById(R.id.list);

		// 数据为空时显示的view
		noDataImageView = (TextView) findViewById(R.id.noDataImageView);

		data = new ArrayList<>();
		// The progress dialog stays up until the first reply reaches the handler, which cancels
		// it.
		DialogUtil.getInstance().createDialog(this);
		getData(null);
		initView();
	}

	/**
	 * A null date asks for the list with no starting point, while onRefresh passes the first row's
	 * addtime. Each call starts a new thread, so overlapping calls can deliver their replies in
	 * any order.
	 */
	private void getData(String date) {
		new BossListThread(getVipUserName(), date).start();
	}

	private void initView() {
		loadImage = (ImageView) findViewById(R.id.loadImage);
		title = (TextView) findViewById(R.id.vip_top_title);
		btn_vip_info_btn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		title.setText("报告老板");
		btn_vip_info_btn.setOnClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setPULL_LOAD_MORE_DELTA(50);
		listView.setHeaderProgressDrawable(getResources().getDrawable(
				R.drawable.headviewrefresh));
		listView.setRefreshTime();
		listView.setSCROLL_DURATION(400);
		listView.setOFFSET_RADIO(3);
		listView.setXListViewListener(this);

		// 网络连接错误时显示的view
		inc = (LinearLayout) findViewById(R.id.webviewError);
		btn_no_data_refresh = (Button) findViewById(R.id.btn_no_data_refresh);

		// listview每条的边距
		marginLeft = DensityUtil.dip2px(BossActivity.this, 10);
		marginRight = DensityUtil.dip2px(BossActivity.this, 10);
		marginTop = DensityUtil.dip2px(BossActivity.this, 15);
		// No bottom margin, so rows are spaced only by the 15dp top margin.
		marginBottom = DensityUtil.dip2px(BossActivity.this, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取列表数据线程
	 * 
	 */
	class BossListThread extends Thread {
		String uName = "";
		String date = null;

		public BossListThread(String uName, String date) {
			this.uName = uName;
			this.date = date;
		}

		@Override
		public void run() {
			super.run();
			// The blocking network call runs here, off the main thread; its result may be null,
			// which the handler treats like an empty list.
			List<BossModel> temp = BossListNetWork.getInstance()
					.getBoosListNetWork(uName, date);
			// 消息中转站
			Message message = Message.obtain();
			// The list goes back through the handler because views may only be touched on the main
			// thread.
			message.what = DATA_BACK_FLAG;
			message.obj = temp;
			handler.sendMessage(message);
		}

	}

	// 顶部刷新底部加载更多
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_BACK_FLAG:

				// Closes the dialog and both pull indicators whatever the reply holds, so a failed
				// request leaves no spinner running.
				DialogUtil.getInstance().cancle();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				List<BossModel> temp = (List<BossModel>) msg.obj;
				if (temp != null && temp.size() > 0) {
					isCanLoadMore = true;
				   if(isfresh){
					   data.clear();
				   }
					// Inserting at index 0 puts the reply above the existing rows; for example, 3
					// new rows before 10 old ones give 13, with the old first row now at index 3.
					data.addAll(0, temp);

				} else {
					Toast.makeText(BossActivity.this, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
					isCanLoadMore = false;
				}

				// An empty reply turns pull-to-refresh off until a later reply brings rows again.
				if (!isCanLoadMore) {
					listView.setPullRefreshEnable(false);
				} else {
					listView.setPullRefreshEnable(true);
				}

				// 判断有没有网,如果无网络,显示无网络view
				flag = HttpUtil.isNetworkAvailable(BossActivity.this);
				// 无网络连接，断网，会封等
				if (!flag) {
					// A missing network takes priority over loaded rows: the list is hidden even
					// when data is not empty.
					noDataImageView.setVisibility(View.GONE);
					inc.setVisibility(View.VISIBLE);
					btn_no_data_refresh.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							inc.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							// 无网络连接重新请求
							getData(null);
						}
					});
					listView.setVisibility(View.GONE);
				}
				// 有网，有数据
				else if (flag && data != null && data.size() > 0) {
					noDataImageView.setVisibility(View.GONE);
					inc.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A new adapter is built on each reply instead of updating the old one, so the
					// scroll position resets and setSelection below sets it again.
					BossAdapter adapter = new BossAdapter(data,
							BossActivity.this, marginLeft, marginRight,
							marginTop, marginBottom);
					listView.setAdapter(adapter);
					if(temp!=null){
					// After a pull-refresh this is the first row that was there before, for
					// example index 3 after 3 rows were prepended.
					listView.setSelection(temp.size());
					}
				}
				// 有网，但是数据为空
				else {
					noDataImageView.setVisibility(View.VISIBLE);
					inc.setVisibility(View.GONE);
					// Tapping the empty notice hides the list and requests again with a null date;
					// the views stay hidden until that reply arrives.
					noDataImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							inc.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							// 无数据重新请求
							getData(null);
						}
					});
					listView.setVisibility(View.GONE);
				}
			}
		}

	};

	@Override
	public void onRefresh() {// 上拉刷新
		// Sends the addtime of the first row as date. With no row loaded yet (the first reply or
		// the one after a load-more is still on its way) there is no date to send, so the pull
		// just ends. The response is prepended because isfresh is now false.
		if (data.isEmpty()) {
			listView.stopRefresh();
			return;
		}
		isfresh = false;
		if (isCanLoadMore) {
			getData(data.get(0).getAddtime());
			listView.setPullRefreshEnable(true);
		} else {
			Toast.makeText(this, "亲，没有更多数据了~", Toast.LENGTH_SHORT).show();
			listView.stopRefresh();
			listView.setPullRefreshEnable(false);
		}

	}

	@Override
	public void onLoadMore() {
		// Clearing here, before the reply, means onRefresh only stops its indicator until rows
		// return, and the reply replaces the whole list.
		isfresh = true;
		data.clear();
		getData(null);// 下拉更多
	}

}
