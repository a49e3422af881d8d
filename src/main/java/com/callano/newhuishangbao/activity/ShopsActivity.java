/*
 * Shows the shops_activity layout, and btn_back_click finishes the screen with the push-left-in
 * and push-right-out transition.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.view.View;

import com.callano.newhuishangbao.R;

public class ShopsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shops_activity);
	}

	public void btn_back_click(View v) {
		finish();
		// 动画样式
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

}
