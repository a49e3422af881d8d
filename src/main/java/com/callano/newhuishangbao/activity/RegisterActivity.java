package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.util.UrlUtil;

/**
 * 注册页面，加载网站的注册页
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		((TextView) findViewById(R.id.vip_top_title)).setText("注册");
		findViewById(R.id.btn_vip_info_btn).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_page_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// the form and its answer stay in this page
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(UrlUtil.RigisterUrl);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
