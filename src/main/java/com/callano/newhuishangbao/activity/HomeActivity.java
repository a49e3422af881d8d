/*
 * Shows the home page in a WebView and turns taps on its links into native screens, broadcasts or
 * browser launches, so the WebView itself never follows a link. The onCreate client sends .apk
 * links to the system VIEW handler and leaves links that UrlProtocolUtil.match accepts to it.
 * Other links are parsed by query: the czhtype value picks the target, and an unknown link opens
 * in the browser without its query. Page progress and errors drive a shared loading dialog, the
 * pull-to-refresh spinner and an error panel with a retry button. loadSecondAdvertise swaps in a
 * second page on the same WebView with a smaller client.
 */
package com.callano.newhuishangbao.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.HomeBannerAdapter;
import com.callano.newhuishangbao.customview.CircleFlowIndicator;
import com.callano.newhuishangbao.customview.ViewFlow;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.HttpUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UpdateManager;
import com.callano.newhuishangbao.util.UrlProtocolUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Serves as click listener for the scan and category buttons and as refresh listener, so pulling
 * down reloads whatever page the WebView currently shows.
 */
public class HomeActivity extends BaseActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private LinearLayout btnScan, btnMenuCate;
	private WebView webview;
	private Button btn_no_data_refresh;
	/**
	 * Cancelled, when set, each time hdhttp handles a message.
	 */
	private Timer tHttp;
	/**
	 * Banner items for handTopAd, which does nothing while this is null or empty.
	 */
	private List<BannerModel> listAdvertise;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Error panel shown by onReceivedError while the WebView is hidden.
	 */
	private LinearLayout inc; // 网络异常时，显示“网络连接错误”

	private LinearLayout llSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_home);
		findByID();
		setListener();

		// onRefresh and loadSecondAdvertise both act on this field, so they act on the same view.
		webview = (WebView) findViewById(R.id.index_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(UrlUtil.HomeUrl);
		webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Past 70 percent the page counts as loaded: the dialog from onPageStarted closes
                // and a running pull-to-refresh spinner stops, before onPageFinished closes the
                // dialog again.
                if (newProgress > 70) {
                    DialogUtil.getInstance().cancle();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// The test matches ".apk" anywhere, including in a query value, and runs before
				// any other routing.
				if (url.contains(".apk")) { // 通过浏览器下载安装新版本
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} else if (!UrlProtocolUtil.match(HomeActivity.this, url)) {
					if (url.indexOf("?") != -1) { // 包含参数
						String cnt = url.substring(url.indexOf("?") + 1);
						String s = url.substring(0, url.indexOf("?"));
						String[] parms = cnt.split("&");
						HashMap<String, String> map = new HashMap<String, String>();
						for (String string : parms) {
							// A pair is split at its first "=" only (a value such as an embedded
							// URL may hold more), and its value is percent-decoded. A pair with no
							// "=" is stored under its key with an empty value, so containsKey can
							// still be true.
							String[] temp = string.split("=", 2);
							if (temp.length == 2) {
								map.put(temp[0], Uri.decode(temp[1]));
							} else {
								map.put(temp[0], "");
								// 错误解析..
							}
						}
						// Every fallback to the browser opens s, the URL with its query removed.
						if (map.containsKey("czhtype")) {
							if (map.get("czhtype").equals("store")) { //网店
								if (map.containsKey("username")) {
									Intent i = new Intent(HomeActivity.this, ShopInfoActivity.class);
									i.putExtra("username", map.get("username"));
									startActivity(i);
									return true;
								} else {
									jumpHtmlBrowser(s);
									return true;
								}
							} else if (map.get("czhtype").equals("prd")) { //商品
								if (map.containsKey("itemid")) {
									Intent it = new Intent(HomeActivity.this, ProductInfoActivity.class);
									it.putExtra("itemid", map.get("itemid"));
									startActivity(it);
									return true;
								} else {
									jumpHtmlBrowser(s);
									return true;
								}
							} else if (map.get("czhtype").equals("news")) { //新闻
								// Only a query with exactly six distinct keys, czhtype included,
								// reaches the native detail screen, and any other count opens s in
								// the browser. Fields missing from the map go into the intent as
								// null.
								if (map.size() == 6) {
									VolleyInfoModel.ItemEntity m = new VolleyInfoModel.ItemEntity();
									m.setTitle(map.get("title"));
									m.setAddtime(map.get("addtime"));
									m.setApplinkurl(map.get("applinkurl"));
									m.setIntroduce(map.get("introduce"));
									m.setThumb(map.get("thumb"));
									m.setItemid(map.get("itemid"));
									Intent intent = new Intent(HomeActivity.this, InfoDetialActivity.class);
									// title_text is fixed text, and share_content carries the news
									// title.
									startActivity(intent.putExtra("applinkurl", m.getApplinkurl()).putExtra("title_text", "新闻详情").putExtra("share_content", m.getTitle())
											.putExtra("introduce", m.getIntroduce()).putExtra("thumb", m.getThumb()).putExtra("addtime", m.getAddtime()).putExtra("itemid", m.getItemid()));
									return true;
								} else {
									jumpHtmlBrowser(s);
									return true;
								}
							} else if (map.get("czhtype").equals("prd_cat")) { // 采购列表加载指定二级分类界面上的商品信息
								// The ChangerView broadcast goes out before supplyCateData, so the
								// BUY view is selected first: one that it creates takes the category
								// from ChangerView, one that exists receives supplyCateData.
								Intent intent = new Intent();
								intent.setAction("supplyCateData");
								Intent intent11 = new Intent();
								intent11.setAction("ChangerView");
								intent11.putExtra("activityID", "BUY");
								intent11.putExtra("secCatid", map.get("catid"));
								sendBroadcast(intent11);
								intent.putExtra("secCatid", map.get("catid"));
								sendBroadcast(intent);
								return true;
							} else if (map.get("czhtype").equals("prd_search")) { // 通过关键字搜索采购信息
								// search_type tells NewSearchActivity what to search: 1 here, 2
								// for store_search, 3 for news_search. A missing keyword is passed
								// as null.
								Intent in = new Intent(HomeActivity.this, NewSearchActivity.class);
								in.putExtra("search_type", 1);
								in.putExtra("keyword", map.get("keyword"));
								startActivity(in);
								return true;
							} else if (map.get("czhtype").equals("store_cat")) { // 网店列表加载指定二级分类界面上的商品信息
								Intent intent = new Intent();
								intent.setAction("ChangerView");
								intent.putExtra("activityID", "SHOP");
								intent.putExtra("secCatid", map.get("catid"));
								sendBroadcast(intent);
								// As with prd_cat, ChangerView goes out first, then a secCateData
								// broadcast with the same catid.
								sendBroadcast(new Intent("secCateData").putExtra("secCatid", map.get("catid")));
								return true;
							} else if (map.get("czhtype").equals("news_cat")) { // 新闻列表加载指定二级分类界面上的商品信息
								Intent intent = new Intent();
								intent.setAction("ChangerView");
								intent.putExtra("activityID", "News");
								// news_cat sends only ChangerView and puts the category under
								// catid, not secCatid.
								intent.putExtra("catid", map.get("catid"));
								sendBroadcast(intent);
								return true;
							} else if (map.get("czhtype").equals("store_search")) { // 通过关键字搜索网店
								Intent in = new Intent(HomeActivity.this, NewSearchActivity.class);
								in.putExtra("search_type", 2);
								in.putExtra("keyword", map.get("keyword"));
								startActivity(in);
								return true;
							} else if (map.get("czhtype").equals("news_search")) { // 通过关键字搜索新闻
								Intent in = new Intent(HomeActivity.this, NewSearchActivity.class);
								in.putExtra("search_type", 3);
								in.putExtra("keyword", map.get("keyword"));
								startActivity(in);
								return true;
							} else if (map.get("czhtype").equals("pro_cat")) { // 直接跳转到商城列表
								// Runs the category button's own click handling, so it opens the
								// same category screen with the same slide animation.
								btnMenuCate.performClick();
								return true;
							} else if (map.get("czhtype").equals("product")) {
								Intent intent = new Intent();
								intent.setAction("ChangerView");
								// Switches to the BUY view without a secCatid extra.
								intent.putExtra("activityID", "BUY");
								sendBroadcast(intent);
								return true;
							} else if (map.get("czhtype").equals("message")) {// 我的问答
								Intent intent = new Intent();
								// Visitors and logged-in members get different question screens.
								if(isVipUserNull()){//如果没有会员登录
									intent.setClass(HomeActivity.this, AnswerQuestionForVisiterActivity.class);
								}else{//有会员登录
									intent.setClass(HomeActivity.this, AnswerQuestionActivity.class);
								}
								startActivity(intent);
								// The animation is set on the parent activity, so this branch
								// needs the activity to be embedded in a parent, because
								// getParent() returns null otherwise.
								getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							} else if (map.get("czhtype").equals("collection")) {// 我的收藏
								startActivity(new Intent(HomeActivity.this, CollectionActivity.class));
								getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							}
						} else {
							jumpHtmlBrowser(s);
							return true;
						}
					} else { // 不带参数, 直接jump.
						// A URL with no query goes straight to the browser unchanged.
						jumpHtmlBrowser(url);
					}
				}
				// Every path returns true, so the WebView stays on its current page whatever
				// happens above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows the loading dialog. It closes when progress passes 70,
				// when the page finishes or when an error arrives.
				DialogUtil.getInstance().createDialog(HomeActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().cancle();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				DialogUtil.getInstance().cancle();
				inc.setVisibility(View.VISIBLE);
				// The listener is set again on each error and replaces the last one. Retry always
				// loads HomeUrl, not failingUrl, and only when the network is available.
				btn_no_data_refresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HttpUtil.isNetworkAvailable(HomeActivity.this)) {
							inc.setVisibility(View.GONE);
							view.setVisibility(View.VISIBLE);
							view.loadUrl(UrlUtil.HomeUrl);
						} else {
							RemoveDupToastUtil.getInstance().showToast("请检查网络后重试！", HomeActivity.this);
						}
					}
				});
				// With the WebView gone, the error panel is left in its place.
				view.setVisibility(View.GONE);
			}

		});
		// The update check starts once per onCreate, right after the home page load is begun.
		UpdateManager update = new UpdateManager(this);
		update.checkUpdate();
	}

	/**
	 * Called from hdhttp. It shows the loading dialog before loadSecondAdvertise swaps the page
	 * and client.
	 */
	private void showData() {
		DialogUtil.getInstance().createDialog(this);
		loadSecondAdvertise();
	}

	private void setListener() {
		btnScan.setOnClickListener(this);
		btnMenuCate.setOnClickListener(this);
	}

	private void findByID() {
		inc = (LinearLayout) findViewById(R.id.webviewError);
		btn_no_data_refresh = (Button) findViewById(R.id.btn_no_data_refresh);
		btnScan = (LinearLayout) findViewById(R.id.btn_scan);
		btnMenuCate = (LinearLayout) findViewById(R.id.btn_new_cate_list);
		llSearch = (LinearLayout) findViewById(R.id.btn_to_search);
		// The search bar always opens a procurement search, type 1, with no keyword.
		llSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(HomeActivity.this, NewSearchActivity.class);
				in.putExtra("search_type", 1);
				startActivity(in);
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Takes colour resource ids for the spinner's four-colour cycle.
		swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Only a pull from the top starts onRefresh.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
	}

	/**
	 * 首页第二个广告
	 */
	private void loadSecondAdvertise() {
		webview = (WebView) findViewById(R.id.index_webview);
		webview.loadUrl(UrlUtil.indexWebview);

		// Replaces the client that onCreate set on this same WebView. Apk handling,
		// UrlProtocolUtil matching, the dialog callbacks and every czhtype except store, prd and
		// news stop working. The WebChromeClient stays, so progress over 70 still closes the
		// dialog.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Application", "view.url:" + url);
				if (url.indexOf("?") != -1) { // 包含参数
					String cnt = url.substring(url.indexOf("?") + 1);
					String s = url.substring(0, url.indexOf("?"));
					String[] parms = cnt.split("&");
					HashMap<String, String> map = new HashMap<String, String>();
					for (String string : parms) {
						String[] temp = string.split("=", 2);
						if (temp.length == 2) {
							map.put(temp[0], Uri.decode(temp[1]));
						} else {
							// 错误解析..
							map.put(temp[0], "");
						}
					}

					// Parsing matches onCreate's client: values split at the first "=" and
					// decoded, and a pair with no "=" stored with an empty value.
					if (map.containsKey("czhtype")) {
						if (map.get("czhtype").equals("store")) {
							if (map.containsKey("username")) {
								Intent i = new Intent(HomeActivity.this, ShopInfoActivity.class);
								i.putExtra("username", map.get("username"));
								startActivity(i);
								return true;
							} else {
								jumpHtmlBrowser(s);
								return true;
							}
						} else if (map.get("czhtype").equals("prd")) {
							if (map.containsKey("itemid")) {
								Intent it = new Intent(HomeActivity.this, ProductInfoActivity.class);
								it.putExtra("itemid", map.get("itemid"));
								startActivity(it);
								return true;
							} else {
								jumpHtmlBrowser(s);
								return true;
							}
						} else if (map.get("czhtype").equals("news")) {
							if (map.size() == 6) {
								VolleyInfoModel.ItemEntity m = new VolleyInfoModel.ItemEntity();
								m.setTitle(map.get("title"));
								m.setAddtime(map.get("addtime"));
								m.setApplinkurl(map.get("applinkurl"));
								m.setIntroduce(map.get("introduce"));
								m.setThumb(map.get("thumb"));
								m.setItemid(map.get("itemid"));
								Intent intent = new Intent(HomeActivity.this, InfoDetialActivity.class);
								startActivity(intent.putExtra("applinkurl", m.getApplinkurl()).putExtra("title_text", "新闻详情").putExtra("share_content", m.getTitle())
										.putExtra("introduce", m.getIntroduce()).putExtra("thumb", m.getThumb()).putExtra("addtime", m.getAddtime()).putExtra("itemid", m.getItemid()));
								return true;
							} else {
								// A news link with the wrong key count opens in the browser, then
								// reaches the return true below.
								jumpHtmlBrowser(s);
							}
						}
						// Any other czhtype returns here without action.
						return true;
					} else {
						jumpHtmlBrowser(s);
						return true;
					}
				} else // 不带参数
				{
					// A URL without a query is swallowed: nothing opens and the page stays.
					return true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only the WebView is hidden here. The error panel and its retry button stay as
				// they were.
				view.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_cate_list:
			// As in the czhtype branches, the slide animation goes through the parent activity.
			startActivity(new Intent(this, FisrtCateGoryActivity.class).putExtra("AcitvityFlag", "SUPPLY").putExtra("sendActivity", "HOME"));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.btn_scan:
			startActivity(new Intent(this, MipcaActivityCapture.class));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the current page, which need not be HomeUrl. onProgressChanged stops the spinner
		// once progress passes 70.
		webview.reload();
	}

	/**
	 * Created during field setup, so it runs on the activity's thread. Any message, whatever it
	 * holds, cancels tHttp if set, shows a success toast and calls showData.
	 */
	private Handler hdhttp = new Handler() {
		public void handleMessage(Message msg) {
			if (tHttp != null) {
				tHttp.cancel();
			}
			// 服务器连接成功
			Toast.makeText(HomeActivity.this, "网络连接成功", Toast.LENGTH_LONG).show();
			showData();
		};
	};

	private Handler handTopAd = new Handler() {
		public void handleMessage(Message msg) {
			if (listAdvertise != null && listAdvertise.size() > 0) {
				ViewFlow viewflow = (ViewFlow) findViewById(R.id.viewflow);
				CircleFlowIndicator viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
				viewflow.setFlowIndicator(viewflowindic);
				// The side buffer is set to the number of ads.
				viewflow.setmSideBuffer(listAdvertise.size());
				viewflow.setTimeSpan(4500);
				viewflow.startAutoFlowTimer();
				viewflow.setAdapter(new HomeBannerAdapter(listAdvertise, HomeActivity.this));
				// The height keeps a 640:250 ratio to screen width. On a 1080 px screen, imgH is
				// 1.6875 and the height is (int) 421.875 = 421 px.
				float screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
				double imgH = screenWidth / 640.0;
				// The cast needs the banner's parent to be a FrameLayout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewflow.getLayoutParams();
				lp.height = (int) (imgH * 250);
				Log.i("Application", lp.height + ">>>>>>>>>>>>>>>>>>>>>>>");
				viewflow.setLayoutParams(lp);
			}
		};
	};

	/**
	 * Opens url with ACTION_VIEW. If no app handles it, a toast asks for a browser, and any other
	 * exception is only logged.
	 */
	private void jumpHtmlBrowser(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			RemoveDupToastUtil.getInstance().showToast("请确认手机已安装浏览器", HomeActivity.this);
		} catch (Exception e) {
			Log.e("Application", "HomeActivity_jumpHtmlBroswer_bug");
		}
	}
}
