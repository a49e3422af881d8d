/*
 * Lists shops page by page from a POST endpoint, with pull-to-refresh restarting at page 1 and
 * pull-up loading the next page, above an auto-scrolling banner fetched on a background thread.
 * Both loads start in initView when the network is up, or else once a one-second poll sees it
 * return. A broadcast carrying a new category id replaces secCatid and refreshes the list. The
 * list, adapter, page and pageCount fields are shared between the request callbacks and the
 * refresh and load handlers.
 */
package com.callano.newhuishangbao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.HomeBannerAdapter;
import com.callano.newhuishangbao.adapter.ShopsListAdapter;
import com.callano.newhuishangbao.customview.CircleFlowIndicator;
import com.callano.newhuishangbao.customview.MyListView;
import com.callano.newhuishangbao.customview.ViewFlow;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.network.ShopsListNetwork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.HttpUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener
{
	private LinearLayout scanBtn;
	private LinearLayout secCateBtn;
	private LinearLayout toSearchBtn;
	private MyListView gridview;
	private Timer tHttp;
	private LinearLayout llSearch;
	/**
	 * Number of the page last requested; it starts at 1 and onRefresh resets it to 1.
	 */
	private int page = 1;
	/** Page count of this screen's last reply; onLoad compares with it. */
	private int pageCount;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	//刷新
	private SwipeRefreshLayout refreshLayout;
	private String Flag = null;
	/**
	 * Category id sent as categoryid with each list request; it is left out of the request when
	 * empty.
	 */
	private String secCatid = null;
	private ShopsListAdapter plapt;
	private RequestQueue singleRequestQueue = null;
	VolleyShopListModel shopListModel = null;
	List<VolleyShopListModel.ItemEntity> shopList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shops_list_activity);
		// The starting category may come from the launching intent; without that extra no category
		// filter is sent.
		secCatid = getIntent().getStringExtra("secCatid");
		initView();
	}

	private void initView() {
		scanBtn = (LinearLayout) this.findViewById(R.id.btn_scan);
		secCateBtn = (LinearLayout) this.findViewById(R.id.btn_new_cate_list);
		toSearchBtn = (LinearLayout) this.findViewById(R.id.btn_to_search);
		llSearch=(LinearLayout) this.findViewById(R.id.btn_to_search);
		refreshLayout= (SwipeRefreshLayout) this.findViewById(R.id.shop_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setColor(R.color.green, R.color.yellow, R.color.purple, R.color.oranges);
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ShopActivity.this,
						NewSearchActivity.class);
				in.putExtra("search_type", 2);
				startActivity(in);
			}
		});
		gridview = (MyListView) this.findViewById(R.id.shop_girdview);
		gridview.setOnItemClickListener(this);
		scanBtn.setOnClickListener(this);
		secCateBtn.setOnClickListener(this);
		toSearchBtn.setOnClickListener(this);
		// Without a network both loads are deferred: a timer checks once a second, starting after
		// one second, and hands off to hdhttp on the first check that finds the network up.
		if (!HttpUtil.isNetworkAvailable(this)) {
			tHttp = new Timer();
			tHttp.schedule(new TimerTask() {
				public void run() {

					boolean flag = HttpUtil
							.isNetworkAvailable(ShopActivity.this);
					if (flag) {
						hdhttp.sendEmptyMessage(0);
					}
				}
			}, 1000, 1000);

		} else {
			onRefresh();
			initBanner();
		}
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("secCateData");
		// The highest priority makes this receiver run first when the broadcast is sent as an
		// ordered broadcast.
		filter1.setPriority(Integer.MAX_VALUE);
		registerReceiver(secCateReceiver, filter1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(secCateReceiver);
		// The network poll, if still running, ends with the screen.
		if (tHttp != null) {
			tHttp.cancel();
		}
	}

	//接收商家分类点击发的广播得到secCatid再下拉刷新列表数据
	private BroadcastReceiver secCateReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Flag=intent.getStringExtra("Flag");
			secCatid=intent.getStringExtra("secCatid");
			onRefresh();
		}
	};
	// Loads the list and banner once the network has become available
	private Handler hdhttp = new Handler() {

		// Runs on the thread that created the activity, so the requests start there instead of on
		// the timer thread; the timer is cancelled first so that further ticks stop posting
		// messages.
		@Override
		public void handleMessage(android.os.Message msg) {

			if (tHttp != null) {
				tHttp.cancel();
			}
			onRefresh();
			initBanner();
		}

	};

	private void initBanner() {

		// The advert fetch runs on its own thread and passes its list back through handBanner,
		// which touches the views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<BannerModel> list = ShopsListNetwork.getAdvertise();
				Message msg = new Message();
				msg.obj = list;
				handBanner.sendMessage(msg);
			}
		}).start();
	}

	private Handler handBanner = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A missing or empty list leaves the banner views untouched.
			if ((msg != null) && (msg.obj != null)) {
				@SuppressWarnings("unchecked")
				List<BannerModel> list = (List<BannerModel>) msg.obj;
				if ((list != null) && (list.size() > 0)) {
					viewflow = (ViewFlow) findViewById(R.id.viewflow);
					viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
					viewflow.setFlowIndicator(viewflowindic);
					viewflow.setmSideBuffer(list.size());
					viewflow.setTimeSpan(4500);
					viewflow.startAutoFlowTimer();
					viewflow.setAdapter(new HomeBannerAdapter(list,
							ShopActivity.this));
					float mScreenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					// The banner height keeps a 640:250 ratio to the screen width: on a
					// 1080-pixel-wide screen the ratio is 1.6875 and the height is 421 pixels
					// after truncation.
					double mRatio = mScreenWidth / 640.0;
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewflow
							.getLayoutParams();
					params.height = (int) (250 * mRatio);
					Log.i("Application",params.height+">>>>>>>>>>>>>>>>>>>>>>>");
					viewflow.setLayoutParams(params);
				}
			}
		}
	};

	private void getShopListData(final int curPage, final String catID) {
		singleRequestQueue = SingleRequestQueue.getSingleQueue(this);
		// The dialog appears only for the first page; later pages show only the pull-up indicator.
		if (curPage == 1) {
			DialogUtil.getInstance().createDialog(this);
		}
		StringRequest shopListRequest = new StringRequest(
				Request.Method.POST, UrlUtil.secCateShopList,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Success and failure both end by closing the dialog and both refresh
						// indicators, whichever gesture started the request.
						DialogUtil.getInstance().cancle();
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						try {
							shopListModel = FastJsonUtils.getSingleBean(response, VolleyShopListModel.class);
							// onLoad reads this screen's page count to decide whether another page
							// exists.
							UrlUtil.pagecount=pageCount=shopListModel.getPages().getPageCount();
							// Page 1 swaps in the new item list and a new adapter; any other page
							// appends to the existing list, which needs an earlier page 1 reply to
							// have set shopList and plapt.
							if (curPage == 1) {
								if (shopList!=null) {
									shopList.clear();
								}
								shopList = shopListModel.getItem();
								plapt = new ShopsListAdapter(ShopActivity.this, shopList);
								gridview.setAdapter(plapt);
							}else{
								shopList.addAll(shopListModel.getItem());
								plapt.notifyDataSetChanged();
							}	
						} catch (Exception e) {
							Log.i("Application", "ShopActivity_>FastJson_Failed");
							e.printStackTrace();
						}						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.getInstance().cancle();
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						RemoveDupToastUtil.getInstance().showToast("哎呀，加载失败请重试~", ShopActivity.this);
						// A failed next page is asked for again on the next pull.
						if (curPage > 1) {
							page--;
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams()throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", ""+curPage);
				if (!CommonUtil.isEmpty(secCatid)) {
					params.put("categoryid", secCatid);
				}		
				return params;
			}

		};
		singleRequestQueue.add(shopListRequest);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		VolleyShopListModel.ItemEntity s = (VolleyShopListModel.ItemEntity) arg0
				.getItemAtPosition(arg2);
		// Copies the tapped shop's fields into extras for ShopInfoActivity.
		Intent i = new Intent(this, ShopInfoActivity.class);
		i.putExtra("username", s.getUsername());
		i.putExtra("company", s.getCompany());
		i.putExtra("group", s.getGroup());
		i.putExtra("pic_url", s.getThumb());
		i.putExtra("address", s.getAddress());
		i.putExtra("groupid", s.getGroupid());
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_scan: // 扫码按钮
			startActivity(new Intent(ShopActivity.this,
					MipcaActivityCapture.class));
			// getParent() is dereferenced here, so this screen must be hosted inside a parent
			// activity, which plays the slide transition.
			getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		case R.id.btn_new_cate_list: // 分类详细按钮
			Intent in = new Intent(ShopActivity.this,
					FisrtCateGoryActivity.class);
			in.putExtra("AcitvityFlag", "SHOP");
			startActivity(in);

			getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_to_search: // 搜索按钮
			Intent intent = new Intent(ShopActivity.this,
					NewSearchActivity.class);
			intent.putExtra("search_type", 2);
			startActivity(intent);

			break;

		default:
			break;
		}

	}
	@Override
	public void onRefresh() {
		// Resetting page before the request means that a later onLoad continues from page 2.
		page = 1;
		getShopListData(page, secCatid);
	}
	@Override
	public void onLoad() {
		// The next page is requested only while the page last loaded is before the last reported
		// page. Otherwise the indicators are reset and a toast says there is no more data.
		if (page < pageCount) {
			page++;
			getShopListData(page, secCatid);
		} else {
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("哎呀，木有更多数据啦", this);
		}
	}
}
