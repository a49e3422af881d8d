/*
 * Displays one news item's web page from the link passed in the intent, with a popup menu that
 * saves the item to the local collection or shares it. onCreate reads the item's fields from the
 * intent extras, binds the page and popup views, then calls loadWeb, which shows a loading dialog
 * that onPageFinished closes. ImgWebViewClient keeps ordinary links inside the WebView and hands
 * .apk links to another app. On a load error it swaps the page for a failure layout with a retry
 * button. The extras, kept in fields, feed both the saved entry and the share call.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.HttpUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

public class InfoDetialActivity extends BaseActivity implements View.OnClickListener {

	// 标题文本
	private TextView title;
	// 显示新闻的WebView
	private WebView newsWeb;
	// webView设置对象，用来设置缩放等属性
	private WebSettings settings;
	// 此页面使用的返回键按钮
	private LinearLayout btn_back;
	// 弹窗显示的收藏
	private TextView btn_collect;
	// 弹窗显示的分享按钮
	private TextView btn_share;
	// 弹出式菜单
	private PopupWindow popupWindow;
	// 菜单按钮
	private LinearLayout toolListBtn;

	private boolean viewFlag = false;

	private String str_title; // 标题
	private String linkurl; // 链接
	private String itemid; // 文章id
	private String sharetitle; // 分享文本
	private String addtime; // 发布时间
	private String introduce; // 新闻简介
	private String thumb; // 显示的图片url
	/**
	 * Comes from the boolean extra "ActivityID" and defaults to false; when true, collecting is
	 * refused.
	 */
	private boolean isOwnNews = false; // 是否为自己发布的新闻

	//处理网络异常的页面
	private LinearLayout loadFailureLayout;
	private Button reLoad;
	
	/**
	 * Same view as loadFailureLayout, looked up again under this name for the error handler.
	 */
	private   LinearLayout inc;
    /**
     * Same button as reLoad; onReceivedError replaces its listener, so after an error a tap
     * retries with shareUrl instead of going through onClick.
     */
    private   Button  btn_no_data_refresh;
	

	// 分享需要的URL
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detial);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup content is inflated without a parent, and its collect and share items are
		// found in this view rather than in the activity.
		View view = layoutInflater.inflate(R.layout.ly_popupwind, null);
		
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		str_title = getIntent().getStringExtra("title_text");
		itemid = getIntent().getStringExtra("itemid");
		linkurl = getIntent().getStringExtra("applinkurl");
		sharetitle = getIntent().getStringExtra("share_content");
		thumb = getIntent().getStringExtra("thumb");
		introduce = getIntent().getStringExtra("introduce");
		addtime = getIntent().getStringExtra("addtime");
		isOwnNews = getIntent().getBooleanExtra("ActivityID",false);

		// 得到各个相应控件
		newsWeb = (WebView) findViewById(R.id.newsWeb);
		btn_back = (LinearLayout) findViewById(R.id.Back);
		toolListBtn = (LinearLayout) findViewById(R.id.btn_share);
		btn_collect = (TextView) view.findViewById(R.id.info_collect);
		btn_share = (TextView) view.findViewById(R.id.info_share);
		title = (TextView) findViewById(R.id.title_text);
		loadFailureLayout = (LinearLayout) findViewById(R.id.loadied_failure_layout);
		reLoad = (Button) findViewById(R.id.btn_no_data_refresh);

		title.setText(str_title);
		
		inc = (LinearLayout) findViewById(R.id.loadied_failure_layout);
		btn_no_data_refresh = (Button) findViewById(R.id.btn_no_data_refresh);

		// 设置监听
		toolListBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		reLoad.setOnClickListener(this);

		// Sharing points at the same page that is shown; the share check in onClick rejects it
		// when it is null, empty or the text "null".
		shareUrl = linkurl;

		settings = newsWeb.getSettings();

		// 加载新闻页面
		loadWeb(linkurl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWeb(String url) {
		// Every call opens a new dialog, retries through onClick included, and onPageFinished
		// closes it.
		DialogUtil.getInstance().createDialog(InfoDetialActivity.this);
		// 设置WebView加载数据的时候是否显示ZoomControls，这样便于让用户缩放显示的内容
		settings.setBuiltInZoomControls(true);
		// 设置此属性，可任意比例缩放
		settings.setUseWideViewPort(true);
		// 设置WebView可以运行JS脚本
		settings.setJavaScriptEnabled(true);
		// 把WebView的优先级设置为HIGH
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Set before loadUrl so that the first load and every later link pass through this client.
		newsWeb.setWebViewClient(new ImgWebViewClient());
		newsWeb.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_share:
			showWindow(v);
			break;
		case R.id.info_collect:
			// Both popup actions close the popup before acting.
			popupWindow.dismiss();
			viewFlag = false;
			if (isOwnNews) {
				RemoveDupToastUtil.getInstance().showToast("亲，不能收藏自己的新闻哦！", this);
				break;
			}
			VolleyInfoModel.ItemEntity m = new VolleyInfoModel.ItemEntity();
			m.setItemid(itemid);
			m.setAddtime(addtime);
			m.setThumb(thumb);
			m.setTitle(sharetitle);
			m.setIntroduce(introduce);
			m.setApplinkurl(linkurl);
			CollectionDBHelper c = new CollectionDBHelper(InfoDetialActivity.this);
			// An item already stored under this id is not inserted a second time.
			if (c.isExist(3, itemid)) {
				RemoveDupToastUtil.getInstance().showToast("已经收藏过该咨询了！", this);
				break;
			}
			// Stores the entry under the name from getVipUserName; the boolean result picks the
			// toast.
			if (c.insert(m, getVipUserName())) {
				Toast.makeText(InfoDetialActivity.this, "收藏成功!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InfoDetialActivity.this, "收藏失败!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.info_share:
			popupWindow.dismiss();
			viewFlag = false;
			// Sharing needs a link that is not null, empty or the text "null", plus a non-null
			// title.
			if (shareUrl == null || sharetitle == null || "".equals(shareUrl) || "null".equals(shareUrl)) {
				RemoveDupToastUtil.getInstance().showToast("对不起，未获取到分享内容！", InfoDetialActivity.this);
				break;
			}
			CommonUtil.showShare(InfoDetialActivity.this, sharetitle, "", shareUrl, thumb);
			break;
		case R.id.btn_no_data_refresh:
			loadWeb(linkurl);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a plain-text send intent with the given subject and body, shows it through a system
	 * chooser titled szChooserTitle, and uses no instance state.
	 */
	public static void StartShareApp(Context context, String szChooserTitle, String title, String msg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(intent, szChooserTitle));
	}

	private void showWindow(View parent) {
		// 控件可以获取焦点
		popupWindow.setFocusable(true);
		// 设置控件外点击返回
		popupWindow.setOutsideTouchable(true);
		// 设置控件背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Setting focusable and outside-touchable with a background lets a touch outside the popup
		// close it; the popup opens directly under the tapped button.
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	private class ImgWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果链接是指向一个apk的下载连接，那么尝试用外部浏览器的下载方式下载这个apk
			if (url.contains(".apk")) {
				// Any URL that contains ".apk" anywhere goes to an outside app through a VIEW
				// intent instead of the WebView.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading on its own, which is why the else
			// branch loads in-page links itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 在开始加载网页时会回调
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 加载完成的时候会回调
			super.onPageFinished(view, url);

			// Closes the dialog that loadWeb opened.
			DialogUtil.getInstance().cancle();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Handle the error
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows the failure layout and, further down, hides the WebView; a successful retry
			// reverses both.
			inc.setVisibility(View.VISIBLE);

			btn_no_data_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("Application", "eur："+shareUrl);
					
			          // Retry checks connectivity first; with no network the failure layout stays
			          // and only a toast appears, and this reload opens no dialog.
			          if (HttpUtil.isNetworkAvailable(InfoDetialActivity.this)) {  
			                
			        	  inc.setVisibility(View.GONE);  
			              newsWeb.setVisibility(View.VISIBLE);  
			              newsWeb.loadUrl(shareUrl);  
			          } else {  
			              RemoveDupToastUtil.getInstance().showToast("请检查网络后重试！", InfoDetialActivity.this);
			          }
				}
			});
			view.setVisibility(View.GONE);

		}
	}
	

}
