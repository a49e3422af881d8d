/*
 * Shows one image loaded from the "url" intent extra in a MoreTouchImageView, with newdefault_100
 * as the placeholder, and passes the view the screen's width and height in pixels.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.MoreTouchImageView;

public class ShowImageActivity extends BaseActivity {
	private Context context = this;
	private MoreTouchImageView moretouchImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		registerBroadcast();
		String url = getIntent().getStringExtra("url");

		moretouchImg = (MoreTouchImageView) findViewById(R.id.moretouchImg);

		moretouchImg.setmActivity(this);
		moretouchImg.setImageWithURL(context, url, R.drawable.newdefault_100);
		// The display size is read once here, so the view keeps the size from the orientation at
		// creation.
		WindowManager wm = getWindowManager();
		int window_width = wm.getDefaultDisplay().getWidth();
		int window_height = wm.getDefaultDisplay().getHeight();
		moretouchImg.setScreen_H(window_height);
		moretouchImg.setScreen_W(window_width);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.gaoyipin.showImageActivity");
	}

}
