/*
 * Displays one detail page in a WebView with JavaScript on; the address comes from the detailUrl
 * intent extra, with a fixed address used when the extra is empty. A custom WebViewClient hands
 * .apk links to another app, opens the shared progress dialog on each page start and closes it on
 * finish or error, while the chrome client also closes it once progress passes 50. On a load error
 * the WebView is hidden behind an error layout whose retry button reloads only when the network is
 * available.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.HttpUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

public class BossDetail extends BaseActivity implements OnClickListener{
	private LinearLayout inc;
	private Button btn_no_data_refresh;
	private WebView webView;
	private FrameLayout btn_boss_detai_back;
	/**
	 * Kept as a field so the error retry can reload the starting page; the WebViewClient methods
	 * have their own url parameter with the same name.
	 */
	private String url = "";
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_detail);
		url = getIntent().getStringExtra("detailUrl");
		findByID();
		setListener();
		initView();
	}

	private void initView() {
		webView.getSettings().setJavaScriptEnabled(true); 
		
		if(CommonUtil.isEmpty(url)){
			webView.loadUrl("http://www.company.example");
		}else{
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new BossDetailWebViewClient());
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Closes the dialog before the page has finished loading, for example at 51
				// percent, instead of waiting for onPageFinished.
				if(newProgress>50){
					DialogUtil.getInstance().cancle();
				}
			}
		});
	}

	private void setListener() {
		btn_boss_detai_back.setOnClickListener(this);
	}

	private void findByID() {
		webView = (WebView) findViewById(R.id.webview_boss);
		btn_boss_detai_back = (FrameLayout) findViewById(R.id.btn_boss_detai_back);
		// 网络连接错误时显示的view
		inc = (LinearLayout) findViewById(R.id.webviewError);
		btn_no_data_refresh = (Button) findViewById(R.id.btn_no_data_refresh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_boss_detai_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private class BossDetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing .apk anywhere, not only at the end, goes to an ACTION_VIEW
			// intent; returning true in both branches keeps the WebView from loading the URL
			// itself as well.
			if (url.contains(".apk")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			DialogUtil.getInstance().createDialog(BossDetail.this);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogUtil.getInstance().cancle();

		}

		@SuppressWarnings("deprecation") @Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DialogUtil.getInstance().cancle();
			inc.setVisibility(View.VISIBLE);
			// A new retry listener is set on each error; it reloads the activity's starting
			// address rather than failingUrl.
			btn_no_data_refresh.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Without a network the error layout stays up and only a toast is shown.
					if (HttpUtil.isNetworkAvailable(BossDetail.this)) {

						inc.setVisibility(View.GONE);
						view.setVisibility(View.VISIBLE);
						// 无网络连接重新请求
						if(CommonUtil.isEmpty(BossDetail.this.url)){
							webView.loadUrl("http://www.company.example");
						}else{
							webView.loadUrl(BossDetail.this.url);
						}
					}else{
						RemoveDupToastUtil.getInstance().showToast("请检查网络后重试！", BossDetail.this);
					}
				}
			});
			// With the WebView hidden, the error layout is the only content left until a retry
			// shows the WebView again.
			view.setVisibility(View.GONE);
		}
	}

}
