package com.callano.newhuishangbao.activity;

import android.os.Bundle;

/**
 * 推送链接页面
 */
public class HomePicDeAty extends WebPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(getIntent().getStringExtra("notification_title"),
				getIntent().getStringExtra("notification_content"));
	}
}
