/*
 * Shows a paged product supply list that can be switched between a list view and a grid view, with
 * a swipe layout for pull-down refresh and pull-up loading, and an auto-scrolling banner above it.
 * Each load is a Volley POST with a page number and an optional category id. Page 1 replaces the
 * shared item list and later pages append to it; both adapters wrap that same list. A category
 * broadcast, a refresh pull, or the network coming back all lead to onRefresh. When the screen
 * starts offline, a one-second timer polls until the network returns and then runs the same first
 * load and banner fetch as an online start.
 */
package com.callano.newhuishangbao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.HomeBannerAdapter;
import com.callano.newhuishangbao.adapter.ProductListAdapter;
import com.callano.newhuishangbao.adapter.SupplyGridAdapter;
import com.callano.newhuishangbao.customview.CircleFlowIndicator;
import com.callano.newhuishangbao.customview.MyListView;
import com.callano.newhuishangbao.customview.ViewFlow;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyProductListModel.ItemEntity;
import com.callano.newhuishangbao.network.ProductNetwork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.HttpUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the item-click listener for both the list and the grid, the click listener for the
 * toolbar buttons, and the refresh and load listener for the swipe layout.
 */
public class SupplyActivity extends BaseActivity implements OnItemClickListener, OnClickListener,
		OnRefreshListener, OnLoadListener {

	private MyListView listview;

	/**
	 * Page last requested (lowered again when a next page fails). Page 1 means a fresh load that
	 * replaces the items instead of appending.
	 */
	private int page = 1;
	/** Page count of this screen's last reply; onLoad compares with it. */
	private int pageCount;
	private String Flag = null;
	/**
	 * Sent as "catid" on every request and omitted when empty. It starts from the launching
	 * intent's "secCatid" extra and is replaced by each category broadcast.
	 */
	private String secCatid = null;

	private LinearLayout llSearch;
	private LinearLayout cateListBtn;
	private GridView gridView;
	private LinearLayout btn_change_show_style;
	private TextView textview_change_show_style;
	private LinearLayout btn_scan;
	private LinearLayout btn_to_search;
	private ScrollView scrollView;
	private SwipeRefreshLayout refreshLayout;

	private ProductListAdapter plapt;
	private SupplyGridAdapter supplyGridAdapter;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	/**
	 * Network poll that only exists when the screen starts without a connection; it stays null
	 * otherwise.
	 */
	private Timer tHttp;

	private RequestQueue supplyQueue = null;
	private VolleyProductListModel supplyModel = null;
	/**
	 * One list backs both adapters, so a single add or clear shows in the list and the grid after
	 * they are notified.
	 */
	private List<ItemEntity> itemList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		// Created before initView, because initView may already start a load whose reply writes
		// into this list.
		itemList = new ArrayList<ItemEntity>();
		secCatid = getIntent().getStringExtra("secCatid");
		initView();
	}

	private void initView() {
		llSearch = (LinearLayout) findViewById(R.id.btn_to_search);
		llSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(SupplyActivity.this,
						NewSearchActivity.class);
				in.putExtra("search_type", 1);
				startActivity(in);
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btn_change_show_style = (LinearLayout) findViewById(R.id.btn_change_show_style);
		btn_change_show_style.setOnClickListener(this);
		textview_change_show_style = (TextView) findViewById(R.id.textview_change_show_style);
		gridView = (GridView) findViewById(R.id.gridView);
		cateListBtn = (LinearLayout) findViewById(R.id.btn_new_cate_list);
		btn_scan = (LinearLayout) findViewById(R.id.btn_scan);
		btn_to_search = (LinearLayout) findViewById(R.id.btn_to_search);
		listview = (MyListView) findViewById(R.id.mlv_productInfo);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.supply_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		// BOTH turns on pull-down (onRefresh, page 1) and pull-up (onLoad, next page).
		refreshLayout.setMode(Mode.BOTH);
		refreshLayout.setColor(R.color.green, R.color.yellow, R.color.purple,
				R.color.oranges);
		refreshLayout.setLoadNoFull(false);
		listview.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		btn_scan.setOnClickListener(this);
		// btn_to_search is the same view as llSearch, so this replaces the anonymous listener set
		// above; the onClick case for it starts the same search screen.
		btn_to_search.setOnClickListener(this);
		cateListBtn.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("supplyCateData");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(SupplyReceiver, filter);
		if (!HttpUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
			tHttp = new Timer();
			// First check runs after 1000 ms and then every 1000 ms on the timer's own thread. It
			// only posts to hdhttp, so the UI work runs on the main thread.
			tHttp.schedule(new TimerTask() {

				@Override
				public void run() {
					boolean flag = HttpUtil.isNetworkAvailable(SupplyActivity.this);
					if (flag) {
						hdhttp.sendEmptyMessage(0);
					}
				}
			}, 1000, 1000);
		} else {
			// The loading dialog opened here is closed by either Volley listener in getSupplyData.
			DialogUtil.getInstance().createDialog(SupplyActivity.this);
			onRefresh();
			initBanner();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(SupplyReceiver);
		// The network poll, if still running, ends with the screen.
		if (tHttp != null) {
			tHttp.cancel();
		}
	}

	/**
	 * 接收分类选择广播，按所选分类重新加载
	 */
	private BroadcastReceiver SupplyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			page = 1;
			Flag = intent.getStringExtra("Flag");
			secCatid = intent.getStringExtra("secCatid");
			DialogUtil.getInstance().createDialog(SupplyActivity.this);
			onRefresh();
		}
	};

	/**
	 * Created with the activity on the main thread. It stops the poll first and then runs the same
	 * steps as an online start.
	 */
	private Handler hdhttp = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (tHttp != null) {
				tHttp.cancel();
			}
			Toast.makeText(SupplyActivity.this, "网络连接成功", Toast.LENGTH_LONG).show();
			DialogUtil.getInstance().createDialog(SupplyActivity.this);
			onRefresh();
			initBanner();
		};
	};

	private void initBanner() {
		// The banner fetch runs on a worker thread. Its result, which may be null, reaches the UI
		// only through handBanner.
		new Thread(new Runnable() {
			public void run() {
				List<BannerModel> list = ProductNetwork
						.getAdvertise();
				Message msg = new Message();
				msg.obj = list;
				handBanner.sendMessage(msg);
			}
		}).start();
	}

	private Handler handBanner = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<BannerModel> list = (List<BannerModel>) msg.obj;
				if (list != null && list.size() > 0) {
					viewflow = (ViewFlow) findViewById(R.id.viewflow);
					viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
					viewflow.setFlowIndicator(viewflowindic);
					viewflow.setmSideBuffer(list.size());// 实际图片张数，
					viewflow.setTimeSpan(4500);
					viewflow.startAutoFlowTimer(); // 启动自动播放
					viewflow.setAdapter(new HomeBannerAdapter(list,
							SupplyActivity.this));
					// 以下是动态改变广告视图大小
					Display currentDisplay = getWindowManager()
							.getDefaultDisplay();// 获取屏幕当前分辨率
					float dw = currentDisplay.getWidth();
					// The banner height scales from a 640-wide base of 250: on a 1080-pixel-wide
					// screen dh is 1.6875 and the height becomes (int) 421.875 = 421.
					double dh = dw / 640.0;// 用于调节广告视图高度的
					android.widget.FrameLayout.LayoutParams para = (android.widget.FrameLayout.LayoutParams) viewflow
							.getLayoutParams();
					para.height = (int) (250 * dh);
					viewflow.setLayoutParams(para);
					scrollFirst(); // 自动跳到指定位置
				}

			}
		};
	};

	/**
	 * Called by the swipe layout, and also directly by initView, hdhttp and the category receiver,
	 * always restarting from page 1.
	 */
	public void onRefresh() {
		page = 1;
		getSupplyData(page, secCatid);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Both adapters hold ItemEntity objects, so the cast works for clicks from either view.
		ItemEntity p = (ItemEntity) parent.getItemAtPosition(position);
		Intent it = new Intent(SupplyActivity.this, ProductInfoActivity.class);
		it.putExtra("name", p.getTitle());
		it.putExtra("price", p.getPrice());
		it.putExtra("itemid", p.getItemid() + "");
		it.putExtra("text1", p.getCompany());
		it.putExtra("text2", p.getGroup());
		startActivity(it);
	}

	/**
	 * curPage and catid are final because the reply listeners and getParams read them later, when
	 * the request actually runs.
	 */
	private void getSupplyData(final int curPage,final String catid) {

		supplyQueue = SingleRequestQueue.getSingleQueue(this);
		StringRequest supplyRequest = new StringRequest(Method.POST,
				UrlUtil.secCateSupplyList,
				new Response.Listener<String>() {

					public void onResponse(String response) {

						// Both indicators are stopped, because either a refresh or a load may have
						// started this request.
						DialogUtil.getInstance().cancle();
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						try {
							supplyModel = FastJsonUtils
									.getSingleBean(
											response,
											VolleyProductListModel.class);
							// The total page count is kept in pageCount, which onLoad checks
							// before asking for another page.
							UrlUtil.pagecount = pageCount = supplyModel.getPages()
									.getPageCount();
							List<ItemEntity> tempItemList = supplyModel
									.getItem();

							// A reply without items leaves the list untouched, even for page 1.
							if (tempItemList != null) {
								if (curPage == 1)
									itemList.clear();
								itemList.addAll(tempItemList);
								// The adapters are built on the first reply that has items; after
								// that they are only notified, because they already wrap itemList.
								if (plapt == null || supplyGridAdapter == null) {
									plapt = new ProductListAdapter(
											getApplicationContext(), itemList);
									supplyGridAdapter = new SupplyGridAdapter(
											SupplyActivity.this, itemList);
									listview.setAdapter(plapt);
									gridView.setAdapter(supplyGridAdapter);
								} else {
									plapt.notifyDataSetChanged();
									supplyGridAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after a parse failure as well; scrollFirst reads the page field, so
						// only page-1 loads jump to the top.
						scrollFirst();
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {

						DialogUtil.getInstance().cancle();
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						RemoveDupToastUtil.getInstance().showToast("哎呀，加载失败请重试~", SupplyActivity.this);
						// A failed next page is asked for again on the next pull.
						if (curPage > 1) {
							page--;
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", curPage + "");
				// A null or empty category sends no catid, so the server gets only the page.
				if(!CommonUtil.isEmpty(catid))
					params.put("catid", catid);
				return params;
			}
		};
		supplyQueue.add(supplyRequest);
	}

	public void scrollFirst() {
		if (page == 1) {
			// Posted so the scroll runs after the views have laid out the new adapter data.
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(1, 1);
					scrollView.smoothScrollTo(1, 1);
				}
			});
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击进入分类列表
		case R.id.btn_new_cate_list:
			startActivity(new Intent(SupplyActivity.this,
					FisrtCateGoryActivity.class).putExtra("AcitvityFlag",
					"SUPPLY"));
			// The transition is applied on the parent activity, so this screen expects to be
			// hosted inside one.
			this.getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_scan:
			startActivity(new Intent(SupplyActivity.this,
					MipcaActivityCapture.class));
			this.getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_to_search:
			Intent in = new Intent(SupplyActivity.this, NewSearchActivity.class);
			in.putExtra("search_type", 1);
			startActivity(in);
			break;
		case R.id.btn_change_show_style:
			changeViewStyle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		// Example: with pageCount 3 after page 1, two pulls fetch pages 2 and 3. A third pull
		// raises page to 4 and only shows the toast. Before any reply pageCount is 0, so a pull-up
		// then goes straight to the toast.
		page = page + 1;
		if (page <= pageCount) {
			getSupplyData(page, secCatid);
		} else {
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("哎呀，没有更多数据了哦", SupplyActivity.this);
		}
	}

	public void changeViewStyle() {
		// The label and icon name the other style: grid mode shows "列表" (list) and list mode shows
		// "大图" (large images).
		if (listview.getVisibility() == View.VISIBLE) {
			listview.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			setTextViewDrawTop(R.drawable.supply_list_show_clicked);
			textview_change_show_style.setText("列表");
		} else {
			listview.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			setTextViewDrawTop(R.drawable.supply_list_show_normal);
			textview_change_show_style.setText("大图");
		}
	}

	public void setTextViewDrawTop(int imgId) {
		Drawable imgView = getResources().getDrawable(imgId);
		// setCompoundDrawables draws using the bounds already on the drawable, so they are set
		// here to its minimum size.
		imgView.setBounds(0, 0, imgView.getMinimumWidth(),
				imgView.getMinimumHeight());
		textview_change_show_style.setCompoundDrawables(null, imgView, null,
				null);
	}
}
