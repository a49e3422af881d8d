/*
 * Runs a promotion pass over a list of sites taken from the launching intent, either once per
 * selected product (selfID extra true) or once for the enterprise, and shows progress as a growing
 * site list and a percentage. onCreate reads the extras, then spreadTimer seeds the visible list
 * with the first site and schedules a background walk over the rest, which calls a network helper
 * or posts a Weibo status on some steps. The walk never adds to websiteList itself; it hands each
 * site to the main thread in message 1001, whose handler prepends it and lets initWebSiteView
 * rebuild the adapter and recompute progress. At 100 the screen switches to its finished state and
 * broadcasts a TimeRecord intent with the current day and the promotion type.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.ManagerSpreadProDetialAdapter;
import com.callano.newhuishangbao.adapter.ManagerSpreadWebSiteAdapter;
import com.callano.newhuishangbao.model.CmpProModel;
import com.callano.newhuishangbao.model.SpreadModel;
import com.callano.newhuishangbao.network.SpreadCmpProDetialNetWork;
import com.callano.newhuishangbao.network.SpreadWebSiteDetialNetWork;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import weibo.AccessTokenKeeper;

/**
 * @TODO 推广页面
 */
public class ManagerSpreadCmpActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView spreadList;
	private TextView loadingText;
	private TextView bannarTitle;
	private LinearLayout btnImage;
	private TextView spreadTextNum;
	private ImageView circleBg;
	private RelativeLayout proTitleLayout;
	private TextView cancelBtn;
	private LinearLayout cancelLayout;
	private ImageView circleCompleted;
	private LinearLayout proListLayout;
	private TextView proTitleContent;
	private ListView proSpreadedList;
	private LinearLayout allSpreadListLayout;

	/**
	 * Set from the isFromWeiBo extra; when true the product walk posts a status through
	 * mStatusesAPI instead of calling SpreadCmpProDetialNetWork.
	 */
	private boolean isFromWeiBo = false; /* 区分是主动调用微博还是由后台接口推广 */

	private ManagerSpreadProDetialAdapter proSelectedAdapter;
	private ManagerSpreadWebSiteAdapter webSiteAdapter;
	/**
	 * Products from the proListData extra; it stays null in enterprise mode, so product-mode reads
	 * sit behind activityID checks.
	 */
	private List<CmpProModel> selectedProListData = null;
	private List<SpreadModel> ProDataList = null;
	/**
	 * Full site list from the intent; its size is the denominator of progress, and the walk starts
	 * at index 1 because index 0 is shown before the timer runs.
	 */
	private List<SpreadModel> webSiteData = null;
	/**
	 * Sites shown so far, newest first; it only grows, so in product mode it passes webSiteData's
	 * size once per product round.
	 */
	private List<SpreadModel> websiteList = null;
	private Timer timer;
	private int TIME_DELAY = 0;
	/**
	 * True in product mode, read from the selfID extra; false means one enterprise pass over the
	 * sites.
	 */
	private boolean activityID = false;
	/**
	 * Percentage shown in spreadTextNum; onResume uses the value 100 to choose between restarting
	 * the spinner and restoring the finished screen.
	 */
	private int progress = 0;
	/**
	 * Product count in product mode, 1 otherwise; it divides the raw site percentage so each
	 * product round supplies an equal share.
	 */
	private int progressWeight = 1;
	/**
	 * Written by the timer thread only after the last product's round; initWebSiteView treats it
	 * matching the product count as completion.
	 */
	private int spreadProNum = 0; /* 记录推广产品的个数 */
	private int tempSpreadNum = 0; /* 记录全局推广时的产品个数 */

	/** 微博认证*/
	private Oauth2AccessToken mAccessToken;
	/** 微博 API 接口类*/
	private StatusesAPI mStatusesAPI;

	/**
	 * 在主线程刷新推广列表
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// A site the timer thread walked is listed here, on the main thread that reads the list.
				if(msg.obj != null){
					websiteList.add(0, (SpreadModel) msg.obj);
				}
				// tempSpreadNum is written by the timer thread, so the title shown is that of the
				// product being walked when the message is handled.
				if(activityID){
					proTitleContent.setText(selectedProListData.get(tempSpreadNum).getProTitle());
				}
				initWebSiteView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_spread_cmp);
		ProDataList = new ArrayList<SpreadModel>();
		websiteList = new ArrayList<SpreadModel>();
		findById();
		receiveData();
		rotateAnimation(); /* 添加动画旋转 */
	}

	/**
	 * Also runs right after onCreate, while progress is still 0, and after onPause cleared the
	 * spinner, which it restarts here.
	 */
	protected void onResume() {
		super.onResume();
		if(progress != 100){
			circleCompleted.setVisibility(View.GONE);
			rotateAnimation();
			cancelLayout.setVisibility(View.VISIBLE);
		}else{
			circleBg.clearAnimation();
			loadingText.setText("推广完成");
			cancelLayout.setVisibility(View.GONE);
			circleCompleted.setVisibility(View.VISIBLE);
			// The list is non-empty here, since progress only becomes 100 inside initWebSiteView,
			// after spreadTimer has added site 0.
			websiteList.get(0).setSpreadFlag(true);
			if(activityID && selectedProListData !=  null && selectedProListData.size() > 0){
				proTitleLayout.setVisibility(View.GONE);
				proListLayout.setVisibility(View.VISIBLE);
				allSpreadListLayout.setVisibility(View.GONE);
				proSelectedAdapter = new ManagerSpreadProDetialAdapter(this, selectedProListData);
				proSpreadedList.setAdapter(proSelectedAdapter);
				/** 单个推广结束或者中断保存时间 */
				SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
				// The stamp carries only year, month and day.
				java.util.Date curDate = new Date(System.currentTimeMillis());
				String time = dataFormat.format(curDate);
				Intent intent = new Intent();
				intent.setAction("TimeRecord");
				intent.putExtra("time", time);
				intent.putExtra("type", "产品推广");
				sendBroadcast(intent);
			}else if(!activityID){
				/** 单个推广结束或者中断保存时间 */
				SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date curDate = new Date(System.currentTimeMillis());
				String time = dataFormat.format(curDate);
				Intent intent = new Intent();
				intent.setAction("TimeRecord");
				intent.putExtra("time", time);
				intent.putExtra("type", "企业推广");
				sendBroadcast(intent);
			}
		}
	}

	protected void onPause() {
		super.onPause();
		/** 当前页面调用时，停止动画的旋转 */
		circleBg.clearAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel stops pending runs but does not interrupt one already running; that walk
		// ends through its isFinishing checks.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void receiveData() {
		// A missing selfID extra defaults to the enterprise pass.
		activityID = getIntent().getBooleanExtra("selfID", false);
		isFromWeiBo = getIntent().getBooleanExtra("isFromWeiBo", false);
		if(isFromWeiBo){
			// The token and API client exist only in Weibo mode, and the timer task reads them
			// only when isFromWeiBo is true.
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			mStatusesAPI = new StatusesAPI(this, "YOUR_WEIBO_APP_KEY", mAccessToken);
		}
		if(activityID){
			/** 收到的产品列表数据 */
			selectedProListData = (List<CmpProModel>) getIntent().getSerializableExtra("proListData");
			bannarTitle.setText("推广页面");
			// With no product list nothing is scheduled and the screen stays at zero progress.
			if(selectedProListData != null){
				/** 文章列表数据 */
				webSiteData = (List<SpreadModel>) getIntent().getSerializableExtra("webListData");
				if(webSiteData != null && webSiteData.size() > 0){
					spreadTimer();
				}
			}
		}else{
			bannarTitle.setText("推广页面");
			/** 文章列表数据 */
			webSiteData = (List<SpreadModel>) getIntent().getSerializableExtra("webListData");
			if(webSiteData != null && webSiteData.size() > 0){
				spreadTimer();
			}
		}
	}

	private void findById() {
		spreadList = (ListView) findViewById(R.id.all_spread_list);
		loadingText = (TextView) findViewById(R.id.loading_text);
		btnImage = (LinearLayout) findViewById(R.id.M_cmp_Back);
		spreadTextNum = (TextView) findViewById(R.id.common_spreadNum);
		cancelBtn = (TextView) findViewById(R.id.common_spread_cmp_cancel);
		circleBg = (ImageView) findViewById(R.id.common_light_trun_round);
		proTitleLayout = (RelativeLayout) findViewById(R.id.common_pro_info);
		proTitleContent = (TextView) findViewById(R.id.common_pro_title_content);
		bannarTitle = (TextView) findViewById(R.id.spread_cmp_title);
		cancelLayout = (LinearLayout) findViewById(R.id.common_spread_cmp_cancel_layout);
		circleCompleted = (ImageView) findViewById(R.id.common_light_complete_round);
		proListLayout = (LinearLayout) findViewById(R.id.spread_pro_listview_layout);
		proSpreadedList = (ListView) findViewById(R.id.completed_spreaded_prolist);
		allSpreadListLayout = (LinearLayout) findViewById(R.id.all_spread_list_layout);
		btnImage.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/** 定时推广 */
	private void spreadTimer() {
		// Seeds the visible list with site 0 before the task starts, so the first render already
		// counts one site.
		if (activityID && selectedProListData != null && selectedProListData.size() > 0) {
			allSpreadListLayout.setVisibility(View.VISIBLE);
			proTitleLayout.setVisibility(View.VISIBLE);
			if (webSiteData.size() > 0 && webSiteData != null) {
				websiteList.add(0, webSiteData.get(0));
				/** 发送消息到主线程渲染 */
				handler.sendEmptyMessage(1001);
			}
		}
		// Enterprise mode hides the product title and product list and shows only the site list.
		if(!activityID && webSiteData.size() > 0 && webSiteData != null){
			websiteList.add(0, webSiteData.get(0));
			allSpreadListLayout.setVisibility(View.VISIBLE);
			proListLayout.setVisibility(View.GONE);
			proTitleLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(1001);
		}
		timer = new Timer();
		// The task runs once, 1000 ms after scheduling, on the timer thread. The sleeps and calls
		// stay off the main thread, and every screen update goes through message 1001. The walk
		// stops at the next site once the screen is finishing.
		timer.schedule(new TimerTask() {
			public void run() {
				if (activityID) {
					// Each product gets a full round over sites 1 to n-1; tempSpreadNum publishes
					// its index for the handler.
					for (int i = 0; i < selectedProListData.size() && !isFinishing(); i++) {
						tempSpreadNum = i;
						int j = 1;
						for (j = 1; j < webSiteData.size() && !isFinishing(); j++) {
							// Only sites 1 and 2 of each round trigger a real call for the
							// product; later sites are paced with a 300 ms sleep and only advance
							// the display.
							if(j < 3){
								if(isFromWeiBo){
									/** 用户调用微博 */
									if (mAccessToken != null && mAccessToken.isSessionValid()) {
										// The status text is the product title and results go to
										// mListener; a 1 s sleep follows each post.
										mStatusesAPI.update(selectedProListData.get(tempSpreadNum).getProTitle(), null, null, mListener);
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}else{
									SpreadCmpProDetialNetWork.sendSpreadProItemId(selectedProListData.get(tempSpreadNum).getProItemid());
								}
							}else{
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// The flag is cleared before the site is handed over; the handler
							// prepends this same object to websiteList.
							webSiteData.get(j).setSpreadFlag(false);
							/** 发送消息到主线程渲染 */
							handler.obtainMessage(1001, webSiteData.get(j)).sendToTarget();
						}
						/** 判断最后一个产品列表与当前状态 */
						if(j == webSiteData.size() && i != selectedProListData.size() - 1){
							handler.sendEmptyMessage(1001);
							try {
								Thread.sleep(2000);
								/** 从头开始新的轮次 */
								handler.obtainMessage(1001, webSiteData.get(0)).sendToTarget();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}else if(i == selectedProListData.size() - 1){
							/** 用于最后一个循环是记录推广的进度 */
							spreadProNum = i + 1;
						}
					}
				} else {
					// Enterprise pass: one call per site from index 1, sending its link with the
					// VIP user name, with no pause between sites.
					int j = 1;
					for (j = 1; j < webSiteData.size() && !isFinishing(); j++) {
						/** 只需要调接口使用 */
						SpreadWebSiteDetialNetWork.sendSpreadWebSiteUrl(webSiteData.get(j).getLinkurl(),getVipUserName());
						/** 发送消息到主线程渲染 */
						handler.obtainMessage(1001, webSiteData.get(j)).sendToTarget();
					}
					/** 推广完成 */
					if(j == webSiteData.size()){
						/** 发送消息到主线程渲染 */
						handler.sendEmptyMessage(1001);
					}
				}
			}
		}, 1000);
	}
	
	private void initWebSiteView(){
		// Rebuilt from a copy of websiteList on every message, so the list keeps the handler's
		// newest-first order.
		List<SpreadModel> tempData = new ArrayList<SpreadModel>();
		if(websiteList != null && websiteList.size() > 0 ){
			tempData.clear();
			tempData.addAll(websiteList);
			int i;
			for (i = 0; i < tempData.size(); i++) {
				// Flags are cleared on every entry while the adapter is built and the selection
				// moves to the top, then set back on all but the head, so only the newest site
				// ends this call false. The copy holds the same model objects, so these flags also
				// change the entries in websiteList.
				tempData.get(i).setSpreadFlag(false);
				System.err.println("--------------->" + tempData.get(i).isSpreadFlag());
			}
			webSiteAdapter = new ManagerSpreadWebSiteAdapter(this, tempData);
			spreadList.setAdapter(webSiteAdapter);
			spreadList.setSelection(0);
			for (i = 1; i < tempData.size(); i++) {
				tempData.get(i).setSpreadFlag(true);
			}
		}
		/** 解释一个推广多个产品的情况 */
		if(activityID){
			progressWeight = selectedProListData.size(); /* 单个产品进度占的权重约数 */
		}else{
			progressWeight = 1;
		}
		if(progress < 101){
			// Integer division at each step: 3 shown sites out of 5 in enterprise mode give
			// 3*100/5 = 60.
			progress = (websiteList.size()*100/webSiteData.size())/progressWeight;
			spreadTextNum.setText(progress + "");
		}
		// Enterprise completion: every site in webSiteData has been shown.
		if(!activityID && websiteList.size() == webSiteData.size()){
			tempData.get(0).setSpreadFlag(true);
			/** 固定大小 */
			progress = 100;
			spreadTextNum.setText(progress + "");
			loadingText.setText("推广完成");
			cancelLayout.setVisibility(View.GONE);
			circleCompleted.setVisibility(View.VISIBLE);
			circleBg.clearAnimation();
			/** 单个推广结束或者中断保存时间 */
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date curDate = new Date(System.currentTimeMillis());
			String time = dataFormat.format(curDate);
			Intent intent = new Intent();
			intent.setAction("TimeRecord");
			intent.putExtra("time", time);
			intent.putExtra("type", "企业推广");
			sendBroadcast(intent);
		} else if (activityID && spreadProNum == selectedProListData.size() || progress >= 100) {
			tempData.get(0).setSpreadFlag(true);
			/** 固定大小 */
			progress = 100;
			spreadTextNum.setText(progress + "");
			loadingText.setText("推广完成");
			circleCompleted.setVisibility(View.VISIBLE);
			cancelLayout.setVisibility(View.GONE);
			circleBg.clearAnimation();
			if(selectedProListData != null && selectedProListData.size() > 0){
				proTitleLayout.setVisibility(View.GONE);
				proListLayout.setVisibility(View.VISIBLE);
				allSpreadListLayout.setVisibility(View.GONE);
				proSelectedAdapter = new ManagerSpreadProDetialAdapter(this, selectedProListData);
				proSpreadedList.setAdapter(proSelectedAdapter);
			}
			/** 单个推广结束或者中断保存时间 */
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date curDate = new Date(System.currentTimeMillis());
			String time = dataFormat.format(curDate);
			Intent intent = new Intent();
			intent.setAction("TimeRecord");
			intent.putExtra("time", time);
			intent.putExtra("type", "产品推广");
			sendBroadcast(intent);
		}
	}

	/** 图片旋转动画 */
	private void rotateAnimation(){
		AnimationSet animationSet = new AnimationSet(true);
		// One full turn about the view's centre every 8 s, repeated Integer.MAX_VALUE times, so it
		// spins until clearAnimation runs in onPause, onResume or on completion.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(8000);
		rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		rotateAnimation.setFillBefore(true);
		animationSet.addAnimation(rotateAnimation);
		circleBg.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.M_cmp_Back:
			// Back does not cancel the timer here; onDestroy does, and the walk also stops at its
			// isFinishing checks.
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.common_spread_cmp_cancel:
			// Cancelling before finish keeps the task from starting if it is still inside its 1 s
			// delay.
			if (timer != null) {
				timer.cancel();
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener mListener = new RequestListener() {

		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				// The response is told apart by its leading JSON key: a status list, a single
				// created status, or anything else shown as a toast.
				if (response.startsWith("{\"statuses\"")) {
					// 调用 StatusList#parse 解析字符串成微博列表对象
					StatusList statuses = StatusList.parse(response);
					if (statuses != null && statuses.total_number > 0) {
					}
				} else if (response.startsWith("{\"created_at\"")) {
					// 调用 Status#parse 解析字符串成微博对象
					Status.parse(response);
				} else {
					Toast.makeText(ManagerSpreadCmpActivity.this, response, Toast.LENGTH_LONG).show();
				}
			}
		}

		public void onWeiboException(WeiboException e) {
			// The exception message is parsed as an error body and shown to the user as a toast.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(ManagerSpreadCmpActivity.this, info.toString(), Toast.LENGTH_LONG).show();
		}
	};

}
