package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

/**
 * 广告图链接页面
 */
public class HomeBannerAty extends Activity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		((TextView) findViewById(R.id.vip_top_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_vip_info_btn).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_page_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("linkurl"));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
