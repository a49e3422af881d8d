/*
 * Shows a paged, pull-to-refresh list of information items filtered by a category id, with a
 * sliding side menu whose grid lists the categories. onCreate builds the menu, binds views and
 * listeners, then loads page 1. onResume fetches the category menu, and its reply reaches the grid
 * through the handler. A refresh, a category pick or the back button resets the page to 1 and
 * replaces the list, while load-more appends the next page until the reply's page count is
 * reached. currentPage, pageCount, catid and infoItemList are the state these callbacks share, and
 * Volley runs those callbacks on the main thread.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.InfoFirstCateMenuAdapter;
import com.callano.newhuishangbao.adapter.InfoListAdapter;
import com.callano.newhuishangbao.model.InfoMenuListModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：信息首页显示信息内容
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	/**
	 * Volley tag of the category menu request; onPause cancels requests with this tag, while list
	 * requests are tagged with the activity itself.
	 */
	private final String TAG = "InfoActivity";

	// slidingMenu对象
	private SlidingMenu slideMenu;
	// 信息列表
	private ListView infoListView;
	// 点击返回首页的按钮
	private LinearLayout backBtn;
	// 点击显示二级菜单按钮
	private LinearLayout secCateBtn;
	// 点击到搜索页面按钮
	private LinearLayout toSearchBtn;
	// 二级菜单显示
	private GridView menuGridView;
	// 二级菜单数据模型
	private InfoMenuListModel menuDataList;
	// 列表数据适配器
	private InfoListAdapter infoListAdapter;
	// 二级菜单适配器
	private InfoFirstCateMenuAdapter menuAdapter;

	/**
	 * Set from the shared queue on each request and null until the first one, which is why onPause
	 * checks it.
	 */
	private RequestQueue volleyQueue = null;

	// 数据分类的id值
	private String catid = "catid";

	// 扫描二维码
	private LinearLayout scanBtn;
	// 到搜索页面按钮
	private LinearLayout llSearch;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Rows behind the list adapter: replaced by each page-1 reply, extended by later pages and
	 * indexed by item position in onItemClick; null until the first reply is parsed.
	 */
	private List<VolleyInfoModel.ItemEntity> infoItemList;

	/**
	 * Page last requested: a refresh sets it to 1, onLoad increments it and a failed later page
	 * lowers it again.
	 */
	private int currentPage = 1;
	/** Page count of this screen's last reply; onLoad compares with it. */
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_information);
		llSearch = (LinearLayout) findViewById(R.id.btn_to_search);
		// This is the same view as toSearchBtn. setListener runs later and replaces this listener,
		// so onClick handles the search button.
		llSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(InfoActivity.this,
						NewSearchActivity.class);
				in.putExtra("search_type", 1);
				startActivity(in);
			}
		});
		// initSlideMenu must come first, because findByID looks up the category grid inside the
		// menu layout set there, and setListener then uses every view that findByID bound.
		initSlideMenu();
		findByID();
		setListener();
		// Loads page 1 of the initial category; the menu grid is filled separately by getData from
		// onResume.
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches the category menu every time the screen comes back to the front.
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (volleyQueue != null) {
			// Only the menu request carries this tag, so a list page already in flight keeps
			// running.
			volleyQueue.cancelAll(TAG);
		}
		// Closes the side menu so the screen returns with it hidden.
		if (slideMenu.isMenuShowing()) {
			slideMenu.toggle();
		}
		// Dismisses a loading dialog that a page-1 request may still be showing.
		DialogUtil.getInstance().cancle();

	}

	private void getData() {
		volleyQueue = SingleRequestQueue.getSingleQueue(this);
		StringRequest leftMenuRequest = new StringRequest(Request.Method.POST,
				UrlUtil.infoFirstCate, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// menuDataList changes only when parsing succeeds; a failed parse
							// sends no message, so the grid keeps its previous adapter.
							menuDataList = FastJsonUtils.getSingleBean(response,
									InfoMenuListModel.class);
							Message.obtain().what = 1001;
							// The handler builds the grid adapter from menuDataList.
							handler.sendEmptyMessage(1001);

						} catch (Exception e) {

							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		leftMenuRequest.setTag(TAG);
		volleyQueue.add(leftMenuRequest);
	}

	private void getInfoList(final String catid, final int curPage) {
		// Only the first page blocks with a dialog; later pages rely on the layout's load
		// indicator.
		if (curPage == 1) {
			DialogUtil.getInstance().createDialog(InfoActivity.this);
		}
		volleyQueue = SingleRequestQueue.getSingleQueue(this);
		StringRequest infoListRequest = new StringRequest(Request.Method.POST,
				UrlUtil.infoList, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Both indicators are stopped whichever gesture started the request,
						// before parsing gets a chance to fail.
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						DialogUtil.getInstance().cancle();
						try {
							VolleyInfoModel data = FastJsonUtils
									.getSingleBean(response,
											VolleyInfoModel.class);
							// This screen's page count is what onLoad compares against to stop
							// paging.
							UrlUtil.pagecount = pageCount = data.getPages().getPageCount();
							// Branches on the page the server reports, not on curPage: page 1
							// swaps in a new list and adapter, and any other page is appended to
							// the current list.
							if (data.getPages().getPage() == 1) {
								if (infoItemList != null) {
									// Empties the old list, which the previous adapter still
									// holds, before the field moves to the new page's list.
									infoItemList.clear();
								}
								infoItemList = data.getItem();
								infoListAdapter = new InfoListAdapter(
										getApplicationContext(), infoItemList);
								infoListView.setAdapter(infoListAdapter);
							} else {
								// Relies on an earlier page-1 reply having set infoItemList and
								// infoListAdapter.
								infoItemList.addAll(data.getItem());
								infoListAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Log.e("Application", "JX_Fail to release json data in infoActivity");
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						DialogUtil.getInstance().cancle();
						// A failed later page is asked for again by the next load.
						if (curPage > 1) {
							currentPage--;
						}
						RemoveDupToastUtil.getInstance().showToast("哎呀，加载失败请重试~",
								InfoActivity.this);
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The page is sent as a decimal string, so curPage 3 becomes "3"; catid is sent as
				// held, including its initial value.
				params.put("page", "" + curPage);
				params.put("catid", catid);
				return params;
			}
		};
		// Tagged with this screen so that a refresh or another category drops it.
		infoListRequest.setTag(this);
		volleyQueue.add(infoListRequest);
	}

	@Override
	public void onRefresh() {
		// A list request still in flight (such as a later page of the previous category) is
		// dropped, so its page is not added to the list loaded here.
		SingleRequestQueue.getSingleQueue(this).cancelAll(this);
		currentPage = 1;
		getInfoList(catid, currentPage);
	}

	private void initSlideMenu() {
		slideMenu = new SlidingMenu(this);
		slideMenu.setMode(0);
		slideMenu.setTouchModeAbove(1);
		slideMenu.setShadowWidth(30);
		slideMenu.setShadowDrawable(R.drawable.shadow);
		slideMenu.setBehindOffset(60);
		slideMenu.setFadeDegree(0.35f);
		slideMenu.attachToActivity(this, 1);
		slideMenu.setMenu(R.layout.activity_main_info_sec_cate_grid);
		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		long screenWidth = wManager.getDefaultDisplay().getWidth();
		// The menu takes 70% of the display width, so 1080 px gives 756 px; the int cast drops any
		// fraction.
		slideMenu.setBehindWidth((int) (screenWidth * 0.7));
		slideMenu.setOnOpenListener(this);
		slideMenu.setOnCloseListener(this);
	}

	private void setListener() {
		scanBtn.setOnClickListener(this);
		secCateBtn.setOnClickListener(this);
		toSearchBtn.setOnClickListener(this);

		infoListView.setOnItemClickListener(this);
		menuGridView.setOnItemClickListener(this);

		backBtn.setOnClickListener(this);

		refreshLayout.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setColor(R.color.green, R.color.yellow, R.color.purple,
				R.color.oranges);

	}

	private void findByID() {
		scanBtn = (LinearLayout) findViewById(R.id.btn_scan);
		secCateBtn = (LinearLayout) findViewById(R.id.btn_new_cate_list);
		toSearchBtn = (LinearLayout) findViewById(R.id.btn_to_search);

		infoListView = (ListView) findViewById(R.id.main_info_list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.info_refrash_layout);
		

		// The grid lives in the menu layout, so it is looked up on slideMenu rather than on the
		// activity's content.
		menuGridView = (GridView) slideMenu.findViewById(R.id.grid_info_sec_cate);

		backBtn = (LinearLayout) findViewById(R.id.btn_info_back);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_new_cate_list:
			slideMenu.toggle();
			break;

		case R.id.btn_scan:
			Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
			startActivity(openCameraIntent);
			// The slide animation is applied on the parent activity that hosts this screen.
			getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_to_search:
			Intent in = new Intent(InfoActivity.this, NewSearchActivity.class);
			in.putExtra("search_type", 3);
			startActivity(in);
			break;

		case R.id.btn_info_back:
			// Restores the initial category value, reloads page 1 and flips the menu's open state.
			catid = "catid";
			onRefresh();
			slideMenu.toggle();
			break;

		default:
			break;
		}
	}

	// 信息列表与二级菜单的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.main_info_list:

			// position indexes infoItemList directly, because the list adapter is built on that
			// same list.
			if (infoItemList != null) {
				startActivity(new Intent(this, InfoDetialActivity.class)
						.putExtra("applinkurl",
								infoItemList.get(position).getApplinkurl())
						.putExtra("title_text", "新闻详情")
						.putExtra("share_content",
								infoItemList.get(position).getTitle())
						.putExtra("introduce",
								infoItemList.get(position).getIntroduce())
						.putExtra("thumb",
								infoItemList.get(position).getThumb())
						.putExtra("addtime",
								infoItemList.get(position).getAddtime())
						.putExtra("itemid",
								infoItemList.get(position).getItemid()));
			} else {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新~", this);
			}
			break;
		case R.id.grid_info_sec_cate:
			// Takes the category of the tapped cell; the grid has an adapter only after
			// menuDataList held items, so a tap means the menu data is loaded.
			catid = menuDataList.getItem().get(position).getCatid();
			onRefresh();
			slideMenu.toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				// An empty or missing item list leaves the grid with its current adapter.
				if (menuDataList != null && menuDataList.getItem() != null
						&& menuDataList.getItem().size() > 0) {
					menuAdapter = new InfoFirstCateMenuAdapter(
							InfoActivity.this, menuDataList.getItem());
					menuGridView.setAdapter(menuAdapter);
				}
				break;
			}

		};
	};

	@Override
	public void onLoad() {
		// With pageCount 3 and currentPage 3 this becomes 4, fails the check and shows the end
		// message; further pulls keep raising currentPage until a refresh resets it to 1. Before
		// any reply pageCount is 0, so a pull at that point only shows the message.
		currentPage++;
		if (currentPage <= pageCount) {
			getInfoList(catid, currentPage);
		}else{
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("哎呀，木有更多数据了哦", this);
		}
	}

}
