package com.callano.newhuishangbao.activity;

import android.os.Bundle;

import com.callano.newhuishangbao.util.UrlUtil;

/**
 * 注册页面，加载网站的注册页；表单和它的应答都在本页
 */
public class RegisterActivity extends WebPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("注册", UrlUtil.RigisterUrl);
	}
}
