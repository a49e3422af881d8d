/*
 * Shows one keyword's search records, identified by the "keyword" and "id" extras, as a paged
 * pull-to-refresh list. Each fetch or delete runs on a UserSearchRecordThread, and the result
 * comes back to the main thread through handler as a Message. The list, currentPage and adapter
 * are shared by the handler and the click callbacks. The bottom bar's visibility serves as the
 * delete-mode flag. In delete mode rows toggle their check marks, and outside it a tap opens a
 * chat for that record.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.BusinessCatchSearcherListAdapter;
import com.callano.newhuishangbao.customview.XListView;
import com.callano.newhuishangbao.model.BussnessSearchRecordModel;
import com.callano.newhuishangbao.network.KeyWordsNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MyDialogForCart;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;

public class BusinessChanceCatchSearcherActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	private TextView tv_bussiness_center_title;
	private LinearLayout btn_clear_bussiness_chat;
	private ImageView checkImageView;
	private LinearLayout checklayout;
	private RelativeLayout bottomLayout;
	private LinearLayout btn_answer_back;
	private Button delButton, finishButton;
	private XListView searchRecordListView;
	private BusinessCatchSearcherListAdapter adapter;
	/**
	 * Each code selects the worker thread's request and is also used as msg.what, so the same
	 * value picks the request and the handler branch for its reply.
	 */
	private final int GetSearchRecord = 100, DelSearchRecord = 101;
	private TextView clearTextView;
	private String keyWords, keyId;
	/**
	 * The adapter's backing list, so check flags set on its items show in the rows. It stays null
	 * until the first non-null fetch result arrives.
	 */
	private ArrayList<BussnessSearchRecordModel> list = null;
	/**
	 * The 1-based page that getData requests. onRefresh resets it, onLoadMore raises it, and a
	 * failed later page lowers it again.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_catch_searcher_list);
		// The extras must carry "keyword", used for the title and the delete request, and "id",
		// sent as keyId when fetching.
		Bundle bundle = getIntent().getExtras();
		keyWords = bundle.getString("keyword");
		keyId = bundle.getString("id");
		tv_bussiness_center_title = (TextView) findViewById(R.id.tv_bussiness_center_title);
		tv_bussiness_center_title.setText(keyWords + "");

		// Views are bound before the first fetch because the handler uses bottomLayout and the
		// list view when the reply arrives.
		findByID();

		getData();
	}

	private void findByID() {
		clearTextView = (TextView) findViewById(R.id.clearTextView);
		searchRecordListView = (XListView) findViewById(R.id.searchRecordListView);

		// 设置上下拉刷新
		searchRecordListView.setPullRefreshEnable(true);
		searchRecordListView.setPullLoadEnable(true);
		// 自定义刷新样式
		searchRecordListView.setHeaderProgressDrawable(getResources()
				.getDrawable(R.drawable.headviewrefresh));
		// 设置刷新时间
		searchRecordListView.setRefreshTime();
		// 设置单次拖动刷新的高度
		searchRecordListView.setPULL_LOAD_MORE_DELTA(50);
		// 设置回滚时长
		searchRecordListView.setSCROLL_DURATION(400);
		// 设置惯性值
		searchRecordListView.setOFFSET_RADIO(3);
		searchRecordListView.setXListViewListener(this);
		searchRecordListView.setOnItemClickListener(this);
		searchRecordListView.setOnItemClickListener(this);
		checklayout = (LinearLayout) findViewById(R.id.checklayout);
		checklayout.setOnClickListener(this);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		btn_clear_bussiness_chat = (LinearLayout) findViewById(R.id.btn_clear_bussiness_chat);
		btn_clear_bussiness_chat.setOnClickListener(this);
		checkImageView = (ImageView) findViewById(R.id.checkImageView);
		delButton = (Button) findViewById(R.id.delButton);
		finishButton = (Button) findViewById(R.id.finishButton);

		delButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		btn_answer_back = (LinearLayout) findViewById(R.id.btn_bussiness_back);
		btn_answer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		setResult(RESULT_OK, getIntent());
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Values travel as strings under these keys, and the worker reads them back by the same
		// names.
		Bundle bundle = new Bundle();
		bundle.putString("keyId", keyId);
		bundle.putString("userName", getVipUserName());
		bundle.putString("currentPage", currentPage + "");
		// This progress dialog is closed by the handler when the reply arrives.
		DialogUtil.getInstance().createDialog(this);
		new UserSearchRecordThread(GetSearchRecord, bundle).start();
	}

	/**
	 * Makes a blocking KeyWordsNetWork call off the main thread and hands the result to handler,
	 * which touches the views.
	 */
	class UserSearchRecordThread extends Thread {
		private int searchStyle = -1;
		private Bundle bundle;

		public UserSearchRecordThread(int searchStyle, Bundle bundle) {
			this.searchStyle = searchStyle;
			this.bundle = bundle;
		}

		@Override
		public void run() {
			super.run();
			switch (searchStyle) {
			case GetSearchRecord:
				Message msg = new Message();
				msg.what = GetSearchRecord;
				msg.obj = KeyWordsNetWork
						.searchRecordList(bundle.getString("userName"),
								bundle.getString("keyId"),
								bundle.getString("currentPage"));
				handler.sendMessage(msg);
				break;
			// This bundle uses the keys "username", "groupid" and "keyWords", which are filled in
			// by the delete dialog's confirm button rather than by getData.
			case DelSearchRecord:
				String result = KeyWordsNetWork.delSearchRecord(
						bundle.getString("username"),
						bundle.getString("groupid"),
						bundle.getString("keyWords"));
				Message resultMsg = new Message();
				resultMsg.obj = result;
				resultMsg.what = DelSearchRecord;
				handler.sendMessage(resultMsg);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Created as a field during construction with no looper argument, so it binds to the thread
	 * that builds the activity, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before the switch, so it also closes when the fetch returns
			// null.
			DialogUtil.getInstance().cancle();
			switch (msg.what) {
			case GetSearchRecord:// 获取列表

				if (msg.obj != null) {
					// Page 1 replaces the list, and later pages are appended to it. Any page
					// replaces it while no page has loaded yet.
					if (currentPage == 1 || list == null) {
						list = (ArrayList<BussnessSearchRecordModel>) msg.obj;
					} else {
						list.addAll((ArrayList<BussnessSearchRecordModel>) msg.obj);
					}
					// A fresh adapter is built on each load, and its flag is copied from the
					// bottom bar so a reload keeps the delete-mode check marks showing.
					adapter = new BusinessCatchSearcherListAdapter(
							BusinessChanceCatchSearcherActivity.this, list);
					// 判断是否显示移除按钮
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						adapter.flag = true;
					} else {
						adapter.flag = false;
					}
					searchRecordListView.setAdapter(adapter);
					if (list.size() == 0) {
						bottomLayout.setVisibility(View.GONE);
						// Nothing is left to select, so delete mode ends as 完成 ends it.
						btn_clear_bussiness_chat.setVisibility(View.VISIBLE);
						searchRecordListView.setPullRefreshEnable(true);
					} else {
						updateCheckView();
					}
					// When the list holds as many rows as totalnum, there is nothing left to load.
					// For example, 20 of 20 turns load-more off, and 20 of 35 keeps it on.
					if (list.size() == KeyWordsNetWork.totalnum) {
						// 设置加载模式
						searchRecordListView.setPullLoadEnable(false);
					} else {
						// 设置加载模式
						searchRecordListView.setPullLoadEnable(true);
					}
				} else if (currentPage > 1) {
					// The next load-more asks again for the page that failed.
					currentPage--;
				}
				// Both the header and footer animations are stopped, whichever gesture started the
				// load.
				searchRecordListView.stopRefresh();
				searchRecordListView.stopLoadMore();
				searchRecordListView.setRefreshTime();
				break;
			case DelSearchRecord:// 删除结果
				String result = (String) msg.obj;
				if (!CommonUtil.isEmpty(result)) {
					// The server answers "1" on success, and the list is then fetched again
					// from page 1. An empty answer shows no toast.
					if ("1".equals(result.trim())) {
						Toast.makeText(BusinessChanceCatchSearcherActivity.this,
								"删除成功", Toast.LENGTH_SHORT).show();
						currentPage = 1;
						getData();
					} else {
						Toast.makeText(BusinessChanceCatchSearcherActivity.this,
								"删除失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bottom bar is visible only in delete mode, so there a tap toggles the row's check
		// instead of opening the chat.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			list.get(position - 1).setCheck(!list.get(position - 1).isCheck());
			adapter.notifyDataSetChanged();
			// A single unchecked row makes the select-all icon show as off. For rows checked true,
			// false, true, the loop stops at the second row.
			boolean isAllCheck = true;
			for (int i = 0; i < list.size(); i++) {
				isAllCheck = list.get(i).isCheck();
				if (!isAllCheck) {
					break;
				}
			}
			if (isAllCheck) {
				checkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.delcheck_bg));
			} else {
				checkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.delnocheck_bg));
			}
		} else {
			BussnessSearchRecordModel b = (BussnessSearchRecordModel) parent
					.getItemAtPosition(position);
			
			// The state change is not awaited: its result is only logged by hand, and the chat
			// opens straight away.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = KeyWordsNetWork.changeMessageState(b, getVipUserName());
					Message msg = new Message();
					msg.what = NETWORK_QUERY_MSG_STATE;
					msg.obj = result;
					hand.sendMessage(msg);
				}
			}).start();
			
			// The record's id, telephone, sender, thumb, keyword and fromdev go to the chat
			// screen, with the current user as touser.
			startActivity(new Intent(this, SearchChatActivity.class).putExtra("id", "").putExtra("sendViewFlag", "t")
					.putExtra("item", b.getId()).putExtra("moduleid", "10").putExtra("touser", getVipUserName())
					.putExtra("telephone", b.getTelephone()).putExtra("fromuser", b.getUsername())
					.putExtra("thumb", b.getThumb()).putExtra("keyname", b.getKeyword())
					.putExtra("fromdev", b.getFromdev()));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			
			
		}
	}
	
	/**
	 * Message code for the result of the state change sent from onItemClick.
	 */
	private final int NETWORK_QUERY_MSG_STATE = 124;
	
	/**
	 * Receives only the state-change result and writes it to the log.
	 */
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_QUERY_MSG_STATE:
				Log.i("Application", "修改记录状态结果：" + msg.obj);
				break;
			}
		}
			
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checklayout:// 全选
			// The tag holds the select-all state. It is null before the first tap and counts as
			// false, so the first tap selects every row.
			if (checkImageView.getTag() == null) {
				checkImageView.setTag(false);
			}
			checkImageView.setTag(!(Boolean) checkImageView.getTag());
			if ((Boolean) checkImageView.getTag()) {
				checkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.delcheck_bg));
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(true);
				}
			} else {
				checkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.delnocheck_bg));
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.delButton:// 删除
			// Joins the ids of checked rows with commas. For example, checked ids 7 and 12 give
			// "7,12", and with none checked a toast is shown and nothing is sent.
			String groupId = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheck()) {
					if (groupId.equals("")) {
						groupId += list.get(i).getId();
					} else {
						groupId += ("," + list.get(i).getId());
					}
				}
			}
			if (groupId.equals("")) {
				Toast.makeText(this, "亲，请选择要删除的对话", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Copied into final locals so that the anonymous confirm listener can use them.
			final String regroupId = groupId;
			final String rekeyWords = keyWords;
			final MyDialogForCart dialog = new MyDialogForCart(this,
					R.style.dialogstyle);
			dialog.setContentView(R.layout.dialog_for_bussinesslist);
			((TextView) dialog.findViewById(R.id.contentTextView))
					.setText("确定删除搜索用户吗？");
			((TextView) dialog.findViewById(R.id.titleTextView))
					.setText("删除搜索用户");
			dialog.findViewById(R.id.btn_mark_sure_cancel_del)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}

					});
			dialog.findViewById(R.id.btn_mark_sure_del_items)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The delete request starts only after confirmation. On a "1" reply
							// the handler reloads from page 1.
							dialog.dismiss();
							Bundle bundle = new Bundle();
							bundle.putString("username", getVipUserName());
							bundle.putString("groupid", regroupId);
							bundle.putString("keyWords", rekeyWords);
							DialogUtil.getInstance()
									.createDialog(BusinessChanceCatchSearcherActivity.this);
							new UserSearchRecordThread(DelSearchRecord, bundle)
									.start();
						}
					});
			dialog.show();
			break;
		// Leaves delete mode by showing the clear button again, re-enabling both pulls and hiding
		// the bottom bar. Each row's check flag is kept as it is.
		case R.id.finishButton:// 完成
			btn_clear_bussiness_chat.setVisibility(android.view.View.VISIBLE);
			// 设置加载模式
			searchRecordListView.setPullLoadEnable(true);
			searchRecordListView.setPullRefreshEnable(true);
			adapter.flag = false;
			bottomLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			clearTextView.setText("删除");
			break;
		// Pulling is off while selecting, so the rows do not change under the checks. With no rows
		// only a toast is shown, and the screen stays as it is.
		case R.id.btn_clear_bussiness_chat:// 进入删除模式
			if (list == null || list.size() == 0) {
				Toast.makeText(this, "没有要删除的数据", Toast.LENGTH_SHORT).show();
			} else {
				btn_clear_bussiness_chat.setVisibility(android.view.View.GONE);
				// 设置加载模式
				searchRecordListView.setPullLoadEnable(false);
				searchRecordListView.setPullRefreshEnable(false);
				if (bottomLayout.getVisibility() == View.GONE) {
					adapter.flag = true;
					bottomLayout.setVisibility(android.view.View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a non-empty reload so the select-all icon matches the items' check flags. It
	 * starts false, so an empty list would show the unchecked icon.
	 */
	public void updateCheckView() {
		boolean isAllCheck = false;
		for (int i = 0; i < list.size(); i++) {
			isAllCheck = list.get(i).isCheck();
			if (!isAllCheck) {
				break;
			}
		}
		if (isAllCheck) {
			checkImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.delcheck_bg));
		} else {
			checkImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.delnocheck_bg));
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so the handler replaces the list instead of appending to
		// it.
		currentPage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Stops at KeyWordsNetWork.pageCount pages and then turns load-more off.
		if (currentPage < KeyWordsNetWork.pageCount) {
			currentPage++;
			getData();
		} else {
			searchRecordListView.setPullLoadEnable(false);
		}
	}

}
