/*
 * Lets the user tick keywords from a list passed in through the intent and delete the ticked ones
 * on the server. Ticking rows and the select-all control only change the in-memory check flags;
 * the delete button joins the ticked ids and hands them to a worker thread. Each worker thread
 * runs one network call and posts its result to a main-thread handler under the code it was
 * started with. After a successful delete the handler reloads the list the same way and sets
 * DelStatus, so every exit path reports RESULT_OK to the caller.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.DelKeyWordsAdapter;
import com.callano.newhuishangbao.model.KeyWordsModel;
import com.callano.newhuishangbao.network.KeyWordsNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MyDialogForCart;

import java.util.List;

public class DelWordsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ListView keyWordsListView;
	private List<KeyWordsModel> keyWordslist;
	private DelKeyWordsAdapter delKeyWordsAdapter;
	/**
	 * Message codes shared by KeyWordsDealThread and the handler; a thread posts its result under
	 * the same code it was started with.
	 */
	private final int DelKeyWords = 104;
	private ImageView checkImageView;
	private Button delButton, finishButton;
	// 获取关键词列表
	private final int GetKeyWords = 100;
	// 添加关键词列表
	private final int AddKeyWords = 101;
	// 修改关键词列表
	private final int UpdateKeyWords = 102;
	private TextView allCheckTextView;
	private LinearLayout checklayout;
	private LinearLayout btn_bussiness_back;
	private TextView tv_bussiness_center_title;
	private LinearLayout btn_clear_bussiness_chat;
	/**
	 * Starts at -1 and becomes 1 after a successful delete; the back layout, the finish button and
	 * the back key all check it.
	 */
	private int DelStatus = -1;//判断是否删除过数据 是，在回退的时候需要刷新此界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifykeywords);
		findView();
		// Expects a Bundle extra named "bundle" holding a serializable keyword list; without that
		// list no adapter is set.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		keyWordslist = (List<KeyWordsModel>) bundle.getSerializable("KeyWordsList");
		if (keyWordslist != null) {
			delKeyWordsAdapter = new DelKeyWordsAdapter(
					DelWordsActivity.this, keyWordslist);
			keyWordsListView.setAdapter(delKeyWordsAdapter);
		}
	}

	private void findView() {
		checklayout = (LinearLayout) findViewById(R.id.checklayout);
		checklayout.setOnClickListener(this);
		tv_bussiness_center_title = (TextView) findViewById(R.id.tv_bussiness_center_title);
		btn_clear_bussiness_chat = (LinearLayout) findViewById(R.id.btn_clear_bussiness_chat);
		btn_clear_bussiness_chat.setVisibility(View.GONE);
		tv_bussiness_center_title.setText("删除关键词");
		keyWordsListView = (ListView) findViewById(R.id.keyWordsListView);
		keyWordsListView.setOnItemClickListener(this);
		keyWordsListView.setFocusable(false);
		allCheckTextView = (TextView) findViewById(R.id.allCheckTextView);
		btn_bussiness_back = (LinearLayout) findViewById(R.id.btn_bussiness_back);
		btn_bussiness_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(DelStatus == 1){
					setResult(RESULT_OK, getIntent());// 通知前一个activity刷新
				}
				DelWordsActivity.this.finish();
			}
		});
		delButton = (Button) findViewById(R.id.delButton);
		finishButton = (Button) findViewById(R.id.finishButton);
		delButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		checkImageView = (ImageView) findViewById(R.id.checkImageView);
	}

	/**
	 * Toggles the tapped keyword, then rescans every item. The select-all icon is shown checked
	 * with tag 1 only if all items are checked, otherwise unchecked with tag -1. Example: with
	 * three items and two checked, checking the third sets tag 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		keyWordslist.get(position).setCheck(
				!keyWordslist.get(position).isCheck());
		delKeyWordsAdapter.notifyDataSetChanged();
		
		boolean isAll = true;
		for(int i = 0;i<keyWordslist.size();i++){
			if(!keyWordslist.get(i).isCheck()){
				isAll = false;
			}
		}
		if(isAll){
			checkImageView.setTag(1);
			checkImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.delcheck_bg));
		}else{
			checkImageView.setTag(-1);
			checkImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.delnocheck_bg));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checklayout:
			// Without a keyword list there is nothing to select.
			if (keyWordslist == null) {
				break;
			}
			// The tag is unset until the icon is first updated; unboxing a null tag throws, the
			// catch swallows it and tag stays -1, so the first tap selects everything.
			int tag = -1;
			try {
				tag = (Integer) checkImageView.getTag();
			} catch (Exception ex) {

			}
			// Tag 1 means all items are selected, so this tap clears every item; any other tag
			// selects every item.
			if (tag == 1) {
				for (int i = 0; i < keyWordslist.size(); i++) {
					keyWordslist.get(i).setCheck(false);
				}
				delKeyWordsAdapter.notifyDataSetChanged();
				checkImageView
						.setImageDrawable(getResources().getDrawable(
								R.drawable.delnocheck_bg));
				checkImageView.setTag(-1);
			} else {
				for (int i = 0; i < keyWordslist.size(); i++) {
					keyWordslist.get(i).setCheck(true);
				}
				delKeyWordsAdapter.notifyDataSetChanged();
				checkImageView
						.setImageDrawable(getResources().getDrawable(
								R.drawable.delcheck_bg));
				checkImageView.setTag(1);
			}
			break;
		case R.id.delButton:
			if (keyWordslist == null || keyWordslist.size() == 0) {
				Toast.makeText(DelWordsActivity.this, "没有要删除的数据",
						Toast.LENGTH_SHORT).show();
			} else {
				// Asks for confirmation in a custom dialog before anything is sent to the server.
				final MyDialogForCart dialog = new MyDialogForCart(this, R.style.dialogstyle);
				dialog.setContentView(R.layout.dialog_for_bussinesslist);
				dialog.setCanceledOnTouchOutside(true);
				((TextView) dialog.findViewById(R.id.contentTextView))
						.setText("确定删除关键词吗？");
				((TextView) dialog.findViewById(R.id.titleTextView))
						.setText("删除关键词");
				dialog.findViewById(R.id.btn_mark_sure_cancel_del).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.btn_mark_sure_del_items).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// 获取要删除关键词的编号组
						String groupId = "";
						// Joins the ids of the checked items with commas; for example, checked ids
						// 3 and 7 give "3,7".
						for (int i = 0; i < keyWordslist.size(); i++) {
							if (keyWordslist.get(i).isCheck()) {
								if (groupId.equals("")) {
									groupId += keyWordslist.get(i).getId();
								} else {
									groupId += ("," + keyWordslist.get(i).getId());
								}
							}
						}
						// Opens a progress dialog that the handler cancels when the network result
						// arrives.
						DialogUtil.getInstance().createDialog(DelWordsActivity.this);
						Bundle delBundle = new Bundle();
						delBundle.putString("username", DelWordsActivity.this.getVipUserName());
						delBundle.putString("groupid", groupId);
						// The network delete runs on a worker thread, and its result comes back
						// through handler.
						new KeyWordsDealThread(DelKeyWords, delBundle).start();
					}
				});
				dialog.show();
			}
			break;
		case R.id.finishButton:
			if(DelStatus == 1){
				setResult(RESULT_OK, getIntent());// 通知前一个activity刷新
			}
			finish();
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press (repeat count 0), the result is set before the default handling
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(DelStatus == 1){
				setResult(RESULT_OK, getIntent());// 通知前一个activity刷新
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getKeyList(Bundle bundle) {
		// Reloads the keyword list on a worker thread; the handler replaces the list contents when
		// the result arrives.
		new KeyWordsDealThread(GetKeyWords, bundle).start();
	}

	/**
	 * Created during activity construction with the no-argument constructor, so it is bound to the
	 * main thread's looper and the worker threads' results are handled where views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().cancle();
			switch (msg.what) {
			case GetKeyWords:
				DialogUtil.getInstance().cancle();
				checkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.delnocheck_bg));
				checkImageView.setTag(-1);
				// Refills the list in place rather than replacing the field, then notifies the
				// adapter built from it; a null result leaves the list empty.
				keyWordslist.clear();
				if (msg.obj != null) {
					keyWordslist.addAll((List<KeyWordsModel>) msg.obj);
				}
				delKeyWordsAdapter.notifyDataSetChanged();
				break;
			case DelKeyWords:
				String delResultString = (String) msg.obj;
				// Only the string "1" counts as success. On success the list is fetched again and
				// DelStatus is set, so leaving the screen reports RESULT_OK.
				if(CommonUtil.isEmpty(delResultString)){
					Toast.makeText(DelWordsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}else if("1".equals(delResultString)){
					Toast.makeText(DelWordsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putString("username", DelWordsActivity.this.getVipUserName());
					getKeyList(bundle);
					DelStatus = 1;
				}else{
					Toast.makeText(DelWordsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	};

	/**
	 * Runs one network call chosen by keyStyle and posts its result to handler with that same code
	 * as msg.what; any other code does nothing.
	 */
	class KeyWordsDealThread extends Thread {

		private int keyStyle = -1;
		private Bundle bundle;

		public KeyWordsDealThread(int keyStyle, Bundle bundle) {
			this.keyStyle = keyStyle;
			this.bundle = bundle;

		}

		@Override
		public void run() {
			super.run();
			List<KeyWordsModel> temp = null;
			switch (keyStyle) {
			case GetKeyWords:
				// 获取
				temp = KeyWordsNetWork.getKeyWordsList(bundle
						.getString("username"));
				Message msg = new Message();
				msg.obj = temp;
				msg.what = GetKeyWords;
				handler.sendMessage(msg);
				break;
			case DelKeyWords:
				// 删除
				String delresult = KeyWordsNetWork.delKeyWordsList(
						bundle.getString("username"),
						bundle.getString("groupid"));
				Message delmsg = new Message();
				delmsg.what = DelKeyWords;
				delmsg.obj = delresult;
				handler.sendMessage(delmsg);
				break;
			default:
				break;
			}
		}

	}
}
