package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.application.NewHuiShangBaoApplication;
import com.callano.newhuishangbao.network.BaseNetwork;
import com.callano.newhuishangbao.network.FuDongNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.Timer;
import java.util.TimerTask;

import wei.mark.standout.StandOutWindow;

/**
 * 浮动图标（FuDongService、FuDong2Service共用）：定时查询新对话和新商机的未读数量，
 * 点击打开主界面的对应页面
 */
abstract class FuDongWindow extends StandOutWindow implements View.OnClickListener {
	private Handler handler = new Handler(Looper.getMainLooper());
	private Timer timer;
	private volatile int[] unread = new int[2];
	private TextView chatText, keywordText;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				String username = ((NewHuiShangBaoApplication) getApplication()).getVipUserName();
				unread = FuDongNetwork.getUnread(username, CommonUtil.getDevId(FuDongWindow.this));
				handler.post(new Runnable() {

					@Override
					public void run() {
						showUnread();
					}
				});
			}
		}, 0, 10000);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater.from(this).inflate(R.layout.fudong_window, frame, true);
		chatText = (TextView) frame.findViewById(R.id.fudong_chat);
		keywordText = (TextView) frame.findViewById(R.id.fudong_keyword);
		chatText.setOnClickListener(this);
		keywordText.setOnClickListener(this);
		showUnread();
	}

	private void showUnread() {
		if (chatText != null) {
			chatText.setText("新对话 " + unread[0]);
			keywordText.setText("新商机 " + unread[1]);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == chatText) {
			openMain("chat");
			return;
		}
		// 新商机：与BussinessChanceCatchHandActivity相同，只有已付费的会员才进入商机抓手
		final String username = ((NewHuiShangBaoApplication) getApplication()).getVipUserName();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String result = CommonUtil.isEmpty(username) ? null
						: BaseNetwork.commonRequest(String.format(UrlUtil.ispayBussin, username), null);
				handler.post(new Runnable() {

					@Override
					public void run() {
						openMain("1".equals(result) ? "keyword" : "chat");
					}
				});
			}
		}).start();
	}

	private void openMain(String isopenchat) {
		startActivity(new Intent(this, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("isopenchat", isopenchat));
	}
}
