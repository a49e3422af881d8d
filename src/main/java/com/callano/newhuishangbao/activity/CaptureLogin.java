/*
 * Confirms a scan-to-login for the signed-in member: the login button sends the intent extra
 * "code" with the stored member name and password through VipNetwork.twoCapture on a worker
 * thread. The main-thread handler then shows success and closes on a reply of "1", or shows
 * failure and stays open.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

/**
 * 扫一扫登录
 */
public class CaptureLogin extends BaseActivity implements View.OnClickListener {

	private LinearLayout btnBack,login,imageLayout;
	private DisplayMetrics dm;
	private int windowHeight;
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_sure_login);
		initView();
		setListener();
	}

	private void initView() {
		getWindowSize();
		btnBack = (LinearLayout)findViewById(R.id.img_btn_Back);
		login = (LinearLayout)findViewById(R.id.capturelogin_login);
		imageLayout = (LinearLayout)findViewById(R.id.login_image_layout);
		// The image area gets half the screen height, e.g. 960 px on a 1920 px tall screen.
		imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, windowHeight/2));
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
		login.setOnClickListener(this);
	}
	
	private void getWindowSize(){
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowHeight = dm.heightPixels;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_btn_Back:
			this.finish();
			// Called right after finish so the push animation applies to this close.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.capturelogin_login:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// result is written here and read by the handler only after message 1110
					// arrives.
					result = VipNetwork.twoCapture(getIntent().getStringExtra("code"), getVipUserName(), getVipPassWord());
					handler.sendEmptyMessage(1110);
				}
			}).start();
			break;
		default:
			break;
		}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1110){
				// A null reply counts as a failure, like any reply other than "1".
				if(result!=null&&result.equals("1")){
					RemoveDupToastUtil.getInstance().showToast("登录成功~", CaptureLogin.this);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else{
					RemoveDupToastUtil.getInstance().showToast("登录失败~", CaptureLogin.this);
				}
			}
		};
	};
}
