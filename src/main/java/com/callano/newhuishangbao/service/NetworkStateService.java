/*
 * Runs as an unbound service that watches connectivity broadcasts and shows a short toast only
 * when the connection is gained or lost. onCreate records the current state before registering the
 * receiver, so each broadcast is compared against the last known state.
 */
package com.callano.newhuishangbao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.callano.newhuishangbao.util.HttpUtil;

/**
 * 监听网络连接状态，断开和恢复时提示用户
 */
public class NetworkStateService extends Service {
	/**
	 * The last state the receiver acted on; only onCreate and the receiver write it.
	 */
	private boolean connected;

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean now = HttpUtil.isNetworkAvailable(context);
			// 注册时收到的当前状态不提示，只提示变化
			if (now == connected) {
				return;
			}
			connected = now;
			if (now) {
				Toast.makeText(context, "网络连接成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		connected = HttpUtil.isNetworkAvailable(this);
		// Registering for this action delivers the current sticky broadcast at once; since
		// connected already holds that state, no toast follows.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
