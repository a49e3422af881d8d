package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

/**
 * 网页页面（RegisterActivity、HomeBannerAty、HomePicDeAty共用）：标题栏和一个WebView，
 * 链接在本页打开，点击返回关闭
 */
abstract class WebPageActivity extends Activity implements View.OnClickListener {

	protected void showPage(String title, String url) {
		setContentView(R.layout.activity_webpage);
		((TextView) findViewById(R.id.vip_top_title)).setText(title);
		findViewById(R.id.btn_vip_info_btn).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.web_page_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
