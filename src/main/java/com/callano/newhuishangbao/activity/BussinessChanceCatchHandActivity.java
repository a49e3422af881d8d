/*
 * Shows the member's conversation list from the server and lets the user delete several
 * conversations at once. getData and refreshData fetch on a worker thread into the shared list
 * field and post message 136 or 138 to the main-thread Handler hand, whose initView rebuilds
 * list_del and sets a new adapter in normal or delete mode. In delete mode, row clicks and
 * select-all fill adapter.delIdList; confirming sends the picked ids, comma-joined, off the main
 * thread, and a reply of "1" (message 137) reloads while staying in delete mode. A request at
 * start (message 125) decides where the operate button leads.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.BusinessCatchHandListAdatpter;
import com.callano.newhuishangbao.customview.XListView;
import com.callano.newhuishangbao.model.BussinessChanceCatchHandModel;
import com.callano.newhuishangbao.network.BaseNetwork;
import com.callano.newhuishangbao.network.BussinessChanceCatchHandNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.MyDialogForCart;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class BussinessChanceCatchHandActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	private XListView commonChatXList;	//列表
	private RelativeLayout makeSureDelLayout;	//多选删除
	private LinearLayout delItemBtn;	//选择删除层
	private List<BussinessChanceCatchHandModel> list;	//从服务器获取的列表数据
	private List<BussinessChanceCatchHandModel> list_del;	//剔除本机发出的条目之后的集合，用于多选删除
	private BusinessCatchHandListAdatpter adapter;	//用于显示列表的适配器
	public TextView noDataImageView;	//暂无数据提示框
	/**
	 * Static handle to the live activity; set in onCreate and cleared in onDestroy.
	 */
	public static  BussinessChanceCatchHandActivity instance = null;
	private RelativeLayout toSettingCatchHandLayout;
	private TextView cancelDelBtn;	//取消多选删除
	private TextView makeSureDelBtn;	//多选，删除选中项
	private int screenWidth;
	private TextView topTitle;
	private LinearLayout backBtn;
	private TextView tv_operate_bussiness_catch_hand;
	private TextView btn_choice_all_bussiness_items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bussiness_catch_hand_del_list);
		instance = this;
		findByID();
		setListener();
		getData();
		// initView reads this list only from messages handled by the main looper, which runs them
		// after onCreate returns, so creating it after getData starts is still in time.
		list_del = new ArrayList<>();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance!=null){
			try {
				instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Drops the static reference so it no longer points at the destroyed activity.
			instance = null;
		}
	}
	
	private int oldPosition = 0;
	/**
	 * Enters delete mode from the normal list: rebuilds list_del from the current list and shows
	 * only those items through an adapter with isDel set.
	 */
	void delInitView() {
		list_del.clear();
		for(BussinessChanceCatchHandModel b: list) {
			// An item counts as deletable when its fromdev differs from the 16-character MD5 of
			// this device's id; the same check marks the device's own items in onItemClick.
			if(!b.getFromdev().equals(MD5.getMD5len16(CommonUtil.getDevId(this)))) {
				list_del.add(b);
			}
		}

		adapter = new BusinessCatchHandListAdatpter(this, list_del);
		adapter.isDel = true;
		commonChatXList.setAdapter(adapter);
	}

	/**
	 * flag true keeps delete mode (after a delete, message 138) while something is deletable; false
	 * shows the normal list with every item (message 136). A null or empty list shows the no-data
	 * view instead.
	 */
	private void initView(boolean flag){
		// Closes the loading dialog that getData opens; initView also runs after refreshData,
		// which opens none.
		DialogUtil.getInstance().cancle();
		// Ends the pull-to-refresh and load-more animations whichever request finished; any
		// exception from the list view here is ignored so the list still gets rebuilt.
		try {
			commonChatXList.stopRefresh();
			commonChatXList.stopLoadMore();
			commonChatXList.setRefreshTime();
		} catch (Exception e) {
		}

		// list_del is rebuilt from each fresh list, so items no longer returned by the server drop
		// out of it.
		list_del.clear();
		if(list!=null && list.size()>0){
			for(BussinessChanceCatchHandModel b: list) {
				if(!b.getFromdev().equals(MD5.getMD5len16(CommonUtil.getDevId(this)))) {
					list_del.add(b);
				}
			}
			// Nothing deletable: hide both delete controls and show the normal list with the
			// settings bar, even when flag asks for delete mode.
			if(list_del.size()==0){
				flag = false;
				toSettingCatchHandLayout.setVisibility(View.VISIBLE);
				makeSureDelLayout.setVisibility(View.GONE);
				delItemBtn.setVisibility(View.GONE);
				commonChatXList.setPullRefreshEnable(true);
			}else{
				
				// With deletable items, flag alone picks delete mode (confirm bar shown,
				// pull-to-refresh off, since a refresh would return to normal mode through message
				// 136) or normal mode (delete button shown); the settings bar's visibility is left
				// as it was.
				if(flag) {
					makeSureDelLayout.setVisibility(View.VISIBLE);
					delItemBtn.setVisibility(View.GONE);
					commonChatXList.setPullRefreshEnable(false);
				}
				else { 
					delItemBtn.setVisibility(View.VISIBLE);
					makeSureDelLayout.setVisibility(View.GONE);
					commonChatXList.setPullRefreshEnable(true);
				}
			}
			
			commonChatXList.setVisibility(View.VISIBLE);
			noDataImageView.setVisibility(View.GONE);
			
			// Delete mode shows only list_del, the same items select-all and deletion use; normal
			// mode shows all of list.
			if(flag) adapter = new BusinessCatchHandListAdatpter(this, list_del);
			else adapter = new BusinessCatchHandListAdatpter(this, list);
			adapter.isDel = flag;
			// The new adapter starts with nothing picked, and so does the select-all button.
			changeAllSelected(false);
			
			commonChatXList.setAdapter(adapter);
		}else{
			commonChatXList.setVisibility(View.GONE);
			noDataImageView.setVisibility(View.VISIBLE);
			delItemBtn.setVisibility(View.GONE);
			makeSureDelLayout.setVisibility(View.GONE);
			toSettingCatchHandLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		// The dialog stays up until initView handles message 136.
		DialogUtil.getInstance().createDialog(this);
		// The device id is read on the main thread; the worker only does the network call and
		// writes the shared list field, which the main thread reads after the message arrives.
		final String dev = CommonUtil.getDevId(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				list = BussinessChanceCatchHandNetwork.getList(dev,getVipUserName());
				hand.sendEmptyMessage(136);
			}
		}).start();
	}

	/**
	 * 重新刷新数据
	 */
	private void refreshData() {
		// Same fetch as getData but without a dialog, and message 138 makes initView stay in
		// delete mode; it runs after a delete reply of "1".
		final String dev = CommonUtil.getDevId(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				list = BussinessChanceCatchHandNetwork.getList(dev,getVipUserName());
				hand.sendEmptyMessage(138);
			}
		}).start();
	}

	/**
	 * @Description: 给控件绑定监听事件。
	 * 
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		delItemBtn.setOnClickListener(this);
		commonChatXList.setOnItemClickListener(this);
		cancelDelBtn.setOnClickListener(this);
		makeSureDelBtn.setOnClickListener(this);
		// Load-more is off, so onLoadMore only stops the footer; pull-to-refresh reloads through
		// onRefresh.
		commonChatXList.setPullLoadEnable(false);
		commonChatXList.setPullRefreshEnable(true);
		commonChatXList.setXListViewListener(this);
	}
	
	/**
	 * Set by message 125 when the server reply is "1"; read when the operate button is clicked.
	 */
	private boolean bussiFlag = false;
	/**
	 * @Description: 初始化控件
	 * 
	 */
	private void findByID() {
		// Tapping the no-data view fetches again with getData.
		noDataImageView = (TextView) findViewById(R.id.noDataImageView);
		noDataImageView.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Found before the membership request below starts, since its reply handler updates this
		// view.
		tv_operate_bussiness_catch_hand = (TextView)findViewById(R.id.tv_operate_bussiness_catch_hand);
		tv_operate_bussiness_catch_hand.setOnClickListener(this);
		
		// Only for a logged-in member; a reply of "1" (message 125) makes the operate
		// button open BesinessChanceCatchActivity instead of the settings screen.
		if(!this.isVipUserNull()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The member name fills the UrlUtil.ispayBussin format string; the reply
					// string reaches the main thread as msg.obj.
					String result = BaseNetwork.commonRequest(String.format(UrlUtil.ispayBussin, getVipUserName()), null);
					Message msg = new Message();
					msg.what = 125;
					msg.obj = result;
					hand.sendMessage(msg);
				}
			}).start();
		}
		
		backBtn = (LinearLayout) findViewById(R.id.btn_bussiness_back);
		topTitle = (TextView) findViewById(R.id.tv_bussiness_center_title);
		delItemBtn = (LinearLayout) findViewById(R.id.btn_clear_bussiness_chat);
		commonChatXList = (XListView) findViewById(R.id.list_common_chat_list_for_bussiness_and_newtalk);
		makeSureDelLayout = (RelativeLayout) findViewById(R.id.layout_btn_make_sure);
		toSettingCatchHandLayout = (RelativeLayout) findViewById(R.id.layout_to_setting_buessines);
		cancelDelBtn = (TextView) findViewById(R.id.btn_finish_opreate);
		makeSureDelBtn = (TextView) findViewById(R.id.make_sure_del_items);
		btn_choice_all_bussiness_items = (TextView)findViewById(R.id.btn_choice_all_bussiness_items);
		btn_choice_all_bussiness_items.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Select-all picks every deletable item, and unselecting all picks none; the
				// button tag holds its state, and a missing tag counts as false.
				adapter.delIdList.clear();
				if(btn_choice_all_bussiness_items.getTag()==null){
					btn_choice_all_bussiness_items.setTag(false);
				}
				// Tag true means everything is picked now, so the click flips it; e.g. tag false
				// with 3 items in list_del puts all 3 ids into delIdList.
				boolean selectAll = !(Boolean) btn_choice_all_bussiness_items.getTag();
				if(selectAll){
					for(BussinessChanceCatchHandModel b : list_del){
						adapter.delIdList.add(b.getId());
					}
				}
				changeAllSelected(selectAll);
				// isSelectedAll makes the confirm handler take the ids from list_del instead of
				// delIdList.
				adapter.isSelectedAll = selectAll;
				adapter.notifyDataSetChanged();
			}
		});
		topTitle.setText("最新对话");
	}
	
	/**
	 * Keeps the select-all state in the button's tag, which the select-all listener reads, and
	 * swaps the button's left icon to match.
	 */
	public void changeAllSelected(boolean selected){
		btn_choice_all_bussiness_items.setTag(selected);
		if(selected){
			Drawable drawable = getResources().getDrawable(R.drawable.buessiness_item_seliceted);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			btn_choice_all_bussiness_items.setCompoundDrawables(drawable, null, null, null);
		}
		else{
			
			Drawable drawable = getResources().getDrawable(R.drawable.buessiness_item_unseliected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			btn_choice_all_bussiness_items.setCompoundDrawables(drawable, null, null, null);
			
		}
		
	}

	/**
	 * @Description: 多选删除时点击取消后的样式
	 * 
	 */
	private void delStatusOnClickChangeUI() {
		makeSureDelLayout.setVisibility(View.GONE);
		toSettingCatchHandLayout.setVisibility(View.VISIBLE);
		// The delete button comes back only when there is something to delete.
		if(list_del.size()>0) 
			delItemBtn.setVisibility(View.VISIBLE);
		else delItemBtn.setVisibility(View.GONE);
		// The normal list shows every item again, the device's own ones too.
		adapter = new BusinessCatchHandListAdatpter(this, list);
		adapter.isDel = false;
		commonChatXList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noDataImageView:	//点击重新获取数据
			getData();
			break;
		case R.id.tv_operate_bussiness_catch_hand:
			// bussiFlag is true only after message 125 saw a reply of "1".
			if(bussiFlag){
				startActivity(new Intent(BussinessChanceCatchHandActivity.this,BesinessChanceCatchActivity.class));
			}else{
				startActivity(new Intent(BussinessChanceCatchHandActivity.this,BesinessChanceCatchSetActivity.class));
			}
			break;
		case R.id.make_sure_del_items:	//删除确定按钮
			// Nothing picked and select-all off: warn instead of opening the confirm dialog.
			if(adapter.delIdList.size()==0&&!adapter.isSelectedAll){
				Toast.makeText(BussinessChanceCatchHandActivity.this, "请选择要删除的对话", Toast.LENGTH_LONG).show();
			}else{
				final MyDialogForCart dialog = new MyDialogForCart(this,R.style.dialogstyle);
				dialog.setContentView(R.layout.dialog_for_bussinesslist);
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
						String id = "";
						String temp = "";
						// With select-all on, every id in list_del is sent; otherwise the ids
						// picked by row clicks. For ids a and b, temp becomes "a,b," and id
						// becomes "a,b".
						if(adapter.isSelectedAll){
							for(BussinessChanceCatchHandModel b : list_del){
								temp+=b.getId()+",";
							}
						}else{
							for(String s : adapter.delIdList){
								temp+=s+",";
							}
						}
						// An empty temp sends nothing; otherwise the trailing comma is cut before
						// sending.
						if(temp.length()>1){
							id = temp.substring(0, temp.length() - 1);
							final String send = id;
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// The reply goes to message 137, which reloads only when it is
									// "1".
									String result = BussinessChanceCatchHandNetwork.del(send);
									Message msg = new Message();
									msg.what = 137;
									msg.obj = result;
									hand.sendMessage(msg);
								}
							}).start();
						}
						
						
					}
				});
				dialog.show();
			}
			
			break;
		case R.id.btn_finish_opreate:	//退出删除按钮
			// Leaving delete mode restores the full list, clears the select-all icon and tag, and
			// turns pull-to-refresh back on.
			delStatusOnClickChangeUI();
			btn_choice_all_bussiness_items.setTag(false);
			changeAllSelected(false);
			commonChatXList.setPullRefreshEnable(true);
			break;
		case R.id.btn_bussiness_back:
			finish();

			break;
		case R.id.btn_clear_bussiness_chat:	//选择删除按钮
			// Pressed from normal mode the button is visible, so it is hidden and pull-to-refresh
			// turned off while delete mode is shown.
			if(delItemBtn.getVisibility() == View.GONE) {
				delItemBtn.setVisibility(View.VISIBLE);
				commonChatXList.setPullRefreshEnable(true);
			}else {
				delItemBtn.setVisibility(View.GONE);
				commonChatXList.setPullRefreshEnable(false);
			}
			makeSureDelLayout.setVisibility(View.VISIBLE);
			toSettingCatchHandLayout.setVisibility(View.GONE);
			delInitView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	//列表中的条目点击事件
		BussinessChanceCatchHandModel b = (BussinessChanceCatchHandModel) arg0.getItemAtPosition(arg2);
		// In delete mode a row click toggles its pick; otherwise it opens the conversation.
		if(adapter.isDel) {
			ImageView ivv = (ImageView) arg1.findViewById(R.id.img_bussiness_chat_item_select);
			// A row is selected while its id is in delIdList, which select-all fills too.
			boolean fl = !adapter.delIdList.contains(b.getId());
			if(fl) {
				ivv.setImageResource(R.drawable.buessiness_item_seliceted);
				adapter.delIdList.add(b.getId());
			}
			else {
				ivv.setImageResource(R.drawable.buessiness_item_unseliected);
				adapter.delIdList.remove(b.getId());
			}
			// Select-all, icon and adapter.isSelectedAll, is on only when every deletable item is
			// picked, e.g. 3 of 3.
			changeAllSelected(adapter.delIdList.size()==list_del.size()?true:false);
			adapter.isSelectedAll = adapter.delIdList.size()==list_del.size();
		}else{
			// sendViewFlag is "f" for an item sent from this device and "t" otherwise, by the same
			// MD5 device check that builds list_del.
			startActivity(new Intent(this,SearchChatActivity.class)
			.putExtra("id", b.getId())
			.putExtra("sendViewFlag", b.getFromdev().equals(MD5.getMD5len16(CommonUtil.getDevId(this))) ? "f" : "t")
			.putExtra("item", "")
			.putExtra("moduleid", "10")
			.putExtra("touser", b.getTouser())
			.putExtra("telephone", b.getTousertelephone())		
			.putExtra("fromuser",b.getFromuser())	
			.putExtra("thumb",b.getThumb())	
			);
	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}


	/**
	 * Created on the main thread, so every message from the worker threads is handled there: 125
	 * membership reply, 136 first load or refresh, 137 delete reply, 138 reload after delete.
	 */
	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 125:
				if("1".equals(msg.obj)){
					tv_operate_bussiness_catch_hand.setText("我的商机抓手");

					Drawable drawable = getResources().getDrawable(R.drawable.vip_bussiness_catch);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
					tv_operate_bussiness_catch_hand.setCompoundDrawables(drawable, null, null, null);
					bussiFlag = true;
				}
				break;
			case 136:
				initView(false);
				break;
			case 137: {	// 删除刷新结果
				Log.i("Application", "删除结果：" + msg.obj);
				// Any reply other than "1" is only logged; the list and delete mode stay as they
				// were.
				if("1".equals(msg.obj)) refreshData();
				break;
			}
			case 138:
				initView(true);
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		// A pull refresh reloads through message 136, so the list comes back in normal mode.
		getData();
	}

	@Override
	public void onLoadMore() {
		commonChatXList.stopLoadMore();
	}

}
