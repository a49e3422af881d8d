/*
 * Logs in with a name and a password taken from a scanned code. login sends the request on a new
 * thread, stores the reply in result and then signals a handler on the main thread. On success the
 * handler shows a toast and saves the member's name, logo, company and password to the "info"
 * preferences. Otherwise it shows the server's error text or a general failure message.
 */
package com.callano.newhuishangbao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callano.newhuishangbao.model.VipModel;
import com.callano.newhuishangbao.network.VipNetwork;

/**
 * 扫码登录：用网站登录二维码中的用户名和密码（已是两次MD5）登录，成功后像登录页一样保存会员信息
 */
public class SaoMaLogin {
	private Context context;
	private String username;
	private String password;
	private VipModel result;

	public SaoMaLogin(Context context, String username, String password) {
		this.context = context;
		this.username = username;
		this.password = password;
	}

	public void login() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The reply is stored before the message is sent, so handleMessage reads this
				// call's result.
				result = VipNetwork.getLogin_saoma(username, password);
				handler.sendEmptyMessage(1000);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A null reply or null tags means there is no usable answer. The tag "1" means
			// success, and any other tag shows the server's error text.
			if (result != null && result.getTags() != null) {
				if (result.getTags().equals("1")) {
					RemoveDupToastUtil.getInstance().showToast("登陆成功！", context);
					SharedPreferences preferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("username", username);
					editor.putString("userPhoto", result.getCmpLogo());
					editor.putString("company", result.getCmpName());
					editor.putString("password", password);
					editor.commit();
				} else {
					// Prefixing "" turns a null error into the text "null" instead of throwing.
					RemoveDupToastUtil.getInstance().showToast("" + result.getErrorMsg(), context);
				}
			} else {
				RemoveDupToastUtil.getInstance().showToast("登录失败！", context);
			}
		}
	};
}
