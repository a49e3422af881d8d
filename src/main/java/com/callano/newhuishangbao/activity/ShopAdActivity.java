/*
 * Shows a bundled HTML page from the app's assets in a web view, loading it once when the screen
 * is created.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.callano.newhuishangbao.R;

/**
 * 加载超店广告页webview类
 */
public class ShopAdActivity extends BaseActivity{
	private WebView shopAdWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopad);
		shopAdWebView = (WebView) findViewById(R.id.shopAdWebView);
		shopAdWebView.loadUrl("file:///android_asset/shopad/shopad.html");
	}
}
