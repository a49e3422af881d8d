package com.callano.newhuishangbao.activity;

import android.os.Bundle;

/**
 * 广告图链接页面
 */
public class HomeBannerAty extends WebPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(getIntent().getStringExtra("title"), getIntent().getStringExtra("linkurl"));
	}
}
