/*
 * Shows an "about" page in a WebView loaded from UrlUtil.AboutUrl, with a loading dialog that
 * opens when a page starts and closes on finish, on error or once progress passes 60. If loading
 * fails, the WebView is hidden and the aboutLayout ScrollView is shown instead. Header buttons and
 * two rows handle going back, dialing a phone number, opening a web address in an outside app and
 * sharing. initView must run before setListener and loadUrl, because both use the fields it
 * assigns.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.UrlUtil;

public class MoreCmpTechSupply extends BaseActivity implements
		View.OnClickListener {

	private WebView aboutWebView;
	private TextView bannerTitle;
	private LinearLayout telCall;
	private LinearLayout webSurf;
	private LinearLayout btn_left_back;
	private LinearLayout btn_more;
	/**
	 * Hidden fallback content, made visible only when the page fails to load.
	 */
	private ScrollView aboutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_tech_supply_detial);

		initView();
		setListener();
		// Loads only after the WebView clients are set, so the first onPageStarted already opens
		// the loading dialog.
		aboutWebView.loadUrl(UrlUtil.AboutUrl);
	}

	private void initView() {
		TextView tv_top= (TextView) findViewById(R.id.text_center_title);
		btn_left_back = (LinearLayout) findViewById(R.id.btn_left_back);
		btn_more = (LinearLayout) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		tv_top.setText("关于我们");
		telCall = (LinearLayout) findViewById(R.id.tech_supply_tel);
		webSurf = (LinearLayout) findViewById(R.id.tech_supply_web);

		aboutWebView = (WebView) findViewById(R.id.aboutWebView);
		aboutWebView.getSettings().setJavaScriptEnabled(true);
		aboutWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs for every page start, including each link reloaded in place by
				// shouldOverrideUrlLoading, so each navigation opens a dialog again.
				DialogUtil.getInstance().createDialog(MoreCmpTechSupply.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().cancle();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				DialogUtil.getInstance().cancle();
				// aboutLayout is not null here, because initView assigns it before onCreate calls
				// loadUrl.
				view.setVisibility(View.GONE);
				aboutLayout.setVisibility(View.VISIBLE);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL with "tel:" anywhere in it goes to the dialer. Any other URL is reloaded
				// in this same view. Returning true means the WebView never handles the URL
				// itself.
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}

				return true;
			}
		});
		aboutWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Closes the dialog early, for example at 61, without waiting for onPageFinished,
				// which then calls cancle again.
				if (newProgress > 60) {
					DialogUtil.getInstance().cancle();
				}
			}
		});

		aboutLayout = (ScrollView) findViewById(R.id.aboutLayout);

	}

	private void setListener() {
		telCall.setOnClickListener(this);
		webSurf.setOnClickListener(this);
		btn_left_back.setOnClickListener(this);
	}

	public void btn_back_click(View v) {
		finish();
		// Plays the same exit animation as the back cases in onClick.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.tech_supply_tel:
			// ACTION_VIEW on a tel: URI opens the dialer with the number filled in, without
			// placing the call.
			Uri uri = Uri.parse("tel:" + CommonUtil.CmpTechTel);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.tech_supply_web:
			Uri weburi = Uri.parse("http://" + CommonUtil.CmpIndexWeb);
			Intent intent1 = new Intent(Intent.ACTION_VIEW, weburi);
			startActivity(intent1);
			break;
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_more:
			// Shares AboutUrl with a fixed title and slogan, passing an empty string as the last
			// argument.
			CommonUtil.showShare(MoreCmpTechSupply.this, "会商宝", "做生意  赚大钱  就上会商宝", UrlUtil.AboutUrl, "");
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a plain-text ACTION_SEND intent with a subject and body, wrapped in a chooser titled
	 * szChooserTitle, so the user picks the target app.
	 */
	public static void StartShareApp(Context context, String szChooserTitle,
			String title, String msg) {
		Intent intent_SNS = new Intent(Intent.ACTION_SEND);
		intent_SNS.setType("text/plain");
		intent_SNS.putExtra(Intent.EXTRA_SUBJECT, title);
		intent_SNS.putExtra(Intent.EXTRA_TEXT, msg);

		context.startActivity(Intent.createChooser(intent_SNS, szChooserTitle));
	}

}
