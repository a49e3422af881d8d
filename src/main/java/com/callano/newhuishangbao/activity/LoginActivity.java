/*
 * Collects a username and password, rejects either one if it is empty after trimming, and sends
 * the login request on a background thread with the password hashed twice by MD5. The worker
 * stores the reply in the result field and posts message 1000 to the handler, which runs on the
 * main thread. The handler closes the progress dialog and judges the reply: a tags value of "1"
 * saves the user's name, logo, company and hashed password in the "info" preferences and closes
 * the screen. Any other reply shows the server's error text or a generic failure toast.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VipModel;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private TextView title;
	private TextView register,login;
	private EditText username_et,password_et;
	private String username;
	private String password;
	/**
	 * Written by the login worker thread and read by the handler only after message 1000 arrives,
	 * so the reply is in place before it is inspected.
	 */
	private VipModel result ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView(){
		back = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		title = (TextView) findViewById(R.id.vip_top_title);
		title.setText("登录");
		username_et = (EditText) findViewById(R.id.edit_username);
		password_et = (EditText) findViewById(R.id.edit_password);
		register = (TextView) findViewById(R.id.btn_login_register);
		login = (TextView) findViewById(R.id.btn_login_login);
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			
			break;
		case R.id.btn_login_login:
			// Both inputs are trimmed first, so text made only of spaces counts as empty and is
			// rejected below.
			username = username_et.getText().toString().trim();
			password = password_et.getText().toString().trim();
			if (username==null||"".equals(username)) {
				RemoveDupToastUtil.getInstance().showToast("用户名不能为空！",LoginActivity.this);
			}else {
				if (password==null||"".equals(password)) {
					RemoveDupToastUtil.getInstance().showToast("密码不能为空！",LoginActivity.this);
				}else {
					// The dialog opened here is closed by the handler when message 1000 arrives,
					// whatever the outcome of the request.
					DialogUtil.getInstance().createDialog(this);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The network call runs off the main thread; the reply travels through
							// the result field, not inside the message.
							result = VipNetwork.getLogin(username, doubleMd5(password));
							handler.sendEmptyMessage(1000);
						}
					}).start();
				}
			}
			break;
		case R.id.btn_login_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1000){
				DialogUtil.getInstance().cancle();
				// A null reply, or a reply without tags, is treated as a failed login.
				if (result != null&&result.getTags()!=null) {
					Log.i("Application", "result:"+result.getTags());
					if (result.getTags().equals("1")) {
						RemoveDupToastUtil.getInstance().showToast("登陆成功！",LoginActivity.this);
						SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("username",username);
						editor.putString("userPhoto",result.getCmpLogo());
						editor.putString("company",result.getCmpName());
						// The stored password is the same double hash sent to the server, not the
						// typed text.
						editor.putString("password",doubleMd5(password));
						editor.commit();
						finish();
						LoginActivity.this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					}else {
						RemoveDupToastUtil.getInstance().showToast(""+result.getErrorMsg(),LoginActivity.this);
					}
				}else {
					RemoveDupToastUtil.getInstance().showToast("登录失败！",LoginActivity.this);
				}
			}
		}
	};
	
	/**
	 * Applies MD5 to the MD5 digest of the input; both the request and the saved preference use
	 * it, so the two values match.
	 */
	private String doubleMd5(String password){
		return MD5.getMD5(MD5.getMD5(password));
	}

}
