/*
 * Lists the second-level categories under the first-level id passed in the Intent and, when one is
 * tapped, broadcasts its id and closes. onCreate shows a dialog and binds the views, then a worker
 * thread fetches the list by parterid and activityFlag into datalist and posts 1001. The handler
 * dismisses the dialog and fills the grid only when the list is non-empty. The tap broadcast's
 * action depends on activityFlag, and from HOME a view-change broadcast goes out first.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.SecondCateGroyAdapter;
import com.callano.newhuishangbao.model.SecondCateModel;
import com.callano.newhuishangbao.network.SecondCateNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;

import java.util.List;

public class SecondCateGoryAcitivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout backBtn;
	private TextView topTitle;
	private String activityFlag = null;
	private GridView secCateGridView;
	private List<SecondCateModel> datalist;
	private SecondCateGroyAdapter secAdapter;
	private String firstCatid;
	private String sendActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_cate_layout);
		// The dialog stays up until message 1001 is handled, whether or not the fetch returned
		// data.
		DialogUtil.getInstance().createDialog(this);

		findByID();
		setListener();
		initView();
	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.back_btn);
		topTitle = (TextView) findViewById(R.id.sec_top_title);
		secCateGridView = (GridView) findViewById(R.id.sec_cate_list);
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		secCateGridView.setOnItemClickListener(this);
	}

	private void initView() {
		String title = getIntent().getStringExtra("secCateTitle");
		firstCatid = getIntent().getStringExtra("parterid");
		activityFlag = getIntent().getStringExtra("activityFlag");
		sendActivity = getIntent().getStringExtra("sendActivity");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// datalist is written on the worker thread. The handler reads it only after the
				// 1001 message this thread then posts.
				datalist = SecondCateNetWork.getSecSupplyCateNetWork(
						firstCatid, activityFlag);
				Message message = Message.obtain();
				message.what = 1001;
				handler.sendEmptyMessage(1001);

			}
		}).start();
		topTitle.setText(title);

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				DialogUtil.getInstance().cancle();
				// A null or empty list leaves the grid without an adapter, so there is nothing to
				// tap.
				if (datalist != null && datalist.size() > 0) {
					secAdapter = new SecondCateGroyAdapter(
							SecondCateGoryAcitivity.this, datalist);
					secCateGridView.setAdapter(secAdapter);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.sec_cate_list:
			intent = new Intent();

			// SHOP and SUPPLY choose different actions. Any other flag leaves the intent without
			// an action, and it is still broadcast below.
			if (activityFlag.equals("SHOP")) {
				intent.setAction("secCateData");

			} else if (activityFlag.equals("SUPPLY")) {
				intent.setAction("supplyCateData");
				// When opened from HOME, a ChangerView broadcast asking for the BUY view is sent
				// first, with the category for a BUY view that it creates.
				if (!CommonUtil.isEmpty(sendActivity)
						&& sendActivity.equals("HOME")) {
					Intent intent11 = new Intent();
					intent11.setAction("ChangerView");
					intent11.putExtra("activityID", "BUY");
					intent11.putExtra("secCatid", datalist.get(arg2).getSecSupplyCatid());
					sendBroadcast(intent11);
				}
			}
			// arg2 is the tapped grid position, and it indexes datalist because the adapter was
			// built over the same list in the same order.
			intent.putExtra("secCatid", datalist.get(arg2).getSecSupplyCatid());
			sendBroadcast(intent);
			// The screen closes right after broadcasting. The receivers of the action act on the
			// chosen category.
			finish();
			break;

		default:
			break;
		}

	}

}
