/*
 * Loads the image whose URL arrives in the "erweima" intent extra into a WebImageView;
 * btn_back_click has the public void (View) shape Android needs for a layout onClick handler, and
 * it only finishes.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.view.View;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.webimage.WebImageView;

public class ErWeiMaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima_alert);
		String url=getIntent().getStringExtra("erweima");
		WebImageView wiv=(WebImageView) this.findViewById(R.id.wiv_erweima);
		wiv.setImageWithURL(this, url);
	}

	public void btn_back_click(View v){
		this.finish();
	}
}
