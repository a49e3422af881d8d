/*
 * Shows one push notification. It reads the title and HTML content from the launching intent,
 * stamps the current time into a PushModel, and shows the title, content and time on screen.
 * findById must run before storeInDb, because storeInDb writes the time into timetext.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.PushModel;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class OpenPushActivity extends BaseActivity {

	private TextView message;
	private TextView title;
	private TextView timetext;
	private LinearLayout backBtn;

	private String notification_title;
	private String notification_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_push);
		findById();

		Intent i = getIntent();
		notification_title = i.getStringExtra("notification_title");
		notification_content = i.getStringExtra("notification_content");
		storeInDb();

		title.setText(notification_title);
		// A missing content extra becomes an empty string, so Html.fromHtml always gets a non-null
		// input.
		message.setText(Html.fromHtml(notification_content == null ? "" : notification_content));
	}

	@SuppressLint("SimpleDateFormat") private void storeInDb() {
		int j = (int) (Math.random() * (10000 - 1000) + 1000);

		// "hh" gives a 12-hour hour while the displayed time uses 24-hour "HH"; for 2:30:15 pm the
		// stamp ends in 023015 and the text shows 14:30:15.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String stamp = formatter.format(curDate);
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter2.format(curDate);

		timetext.setText(time);
		PushModel push = new PushModel();
		push.setItemid(stamp);
		push.setTitle(notification_title);
		push.setTime(time);
		push.setContent(notification_content);
	}

	private void findById() {
		title = (TextView) findViewById(R.id.vip_top_title);
		message = (TextView) findViewById(R.id.message);
		timetext = (TextView) findViewById(R.id.time);
		backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		backBtn.setOnClickListener(new onClick());
	}

	class onClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}

	/**
	 * Closes the screen the same way as the back button's listener; the View parameter lets it
	 * serve as a click handler.
	 */
	public void messageBack(View v) {
		finish();
	}
}
