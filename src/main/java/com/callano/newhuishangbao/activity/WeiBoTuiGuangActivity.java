/*
 * Posts each product from a list passed in the intent as a Weibo status, one at a time, while a
 * spinning ring and a percentage show progress. onCreate reads the list, loads the stored token
 * and starts a Timer that sends message 106 to uploadHandler every 3 seconds. On each tick the
 * handler posts the item at currentIndex, unless an earlier post is still awaiting its reply. When
 * a reply parses as a posted status, mListener marks that item, updates the percentage, advances
 * currentIndex and puts the next item at the top of the shown list. Once currentIndex reaches the
 * list size, the next tick stops the timer and shows the completed state; onDestroy also cancels
 * the timer.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.callano.newhuishangbao.adapter.ManagerWeiBoWebSiteAdapter;
import com.callano.newhuishangbao.model.CmpProModel;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import weibo.AccessTokenKeeper;

public class WeiBoTuiGuangActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView spreadList;
	private TextView loadingText;
	private LinearLayout btnImage;
	private TextView spreadTextNum;
	private TextView cancelBtn;
	private ImageView circleBg;

	private LinearLayout cancelLayout;
	private ImageView circleCompleted;
	private LinearLayout proListLayout;
	private ListView proSpreadedList;
	private LinearLayout allSpreadListLayout;
	private ManagerSpreadProDetialAdapter proSelectedAdapter;

	private ManagerWeiBoWebSiteAdapter webSiteAdapter;

	private Timer timer;

	private List<CmpProModel> selectedProListData = null;
	private List<CmpProModel> sendedProListData = null;
	private RelativeLayout proTitleLayout;
	private TextView proTitleContent;
	private TextView bannarTitle;
	private int currentIndex = 0;
	/** True from a post until its reply, so that ticks in between send nothing. */
	private boolean isPosting = false;

	/** 微博接口，用于发送推广微博 */
	private StatusesAPI mStatusesAPI;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;

	private Timer uploadTimer;
	// 每次定时消息发送一条推广微博，全部发送后显示完成状态
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 106:
					// currentIndex equals the size only after every item has had a posted-status
					// reply. For example, with 3 items it reaches 3 after the third reply.
					if (currentIndex == selectedProListData.size()) {
						uploadTimer.cancel();
						loadingText.setText("推广完成");
						circleBg.clearAnimation();
						cancelBtn.setText("返回个人中心");
						circleCompleted.setVisibility(View.VISIBLE);
					} else if (!isPosting) {
						// With no valid token nothing can be posted: the ticks stop and the user
						// is told.
						if (mAccessToken != null && mAccessToken.isSessionValid()) {
							// The status text is the title, two spaces, then the link, with the
							// thumbnail as the picture URL. The index advances only in mListener
							// on a posted-status reply; ticks before any reply send nothing.
							isPosting = true;
							mStatusesAPI.uploadUrlText(
									selectedProListData.get(currentIndex).getProTitle() + "  "
											+ selectedProListData.get(currentIndex).getLinkurl(),
									selectedProListData.get(currentIndex).getProThumb(), null, null, null, mListener);
						} else {
							uploadTimer.cancel();
							circleBg.clearAnimation();
							loadingText.setText("推广失败");
							Toast.makeText(WeiBoTuiGuangActivity.this, "微博未授权或授权已过期，无法推广", Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// Cleared on every reply, so the next tick can post again. A reply that is not a
			// posted status leaves currentIndex unchanged, and the same item is retried on the
			// next tick.
			isPosting = false;
			if (!TextUtils.isEmpty(response)) {
				// A status-list reply is parsed but changes no progress. Only the created_at
				// branch below advances the upload.
				if (response.startsWith("{\"statuses\"")) {
					// 调用 StatusList#parse 解析字符串成微博列表对象
					StatusList statuses = StatusList.parse(response);
					if (statuses != null) {
						int totalNumber = statuses.total_number;
					}
				} else if (response.startsWith("{\"created_at\"")) {
					Status status = Status.parse(response);
					selectedProListData.get(currentIndex).setSpreadFlag(true);
					webSiteAdapter.notifyDataSetChanged();
					// Integer percentage of items done. For example, the second of 3 items gives
					// (1+1)*100/3 = 66, and the last gives 100.
					int spread = (currentIndex + 1) * 100 / selectedProListData.size();
					spreadTextNum.setText(spread + "");
					currentIndex++;
					if (currentIndex < selectedProListData.size()) {
						selectedProListData.get(currentIndex).setSpreadFlag(false);
						// Inserted at position 0, so the item now being posted shows at the top of
						// spreadList, above the finished ones.
						sendedProListData.add(0, selectedProListData.get(currentIndex));
						webSiteAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Clears isPosting so that a failed post is retried with the same item on the next
			// tick, while the error text is shown as a toast.
			isPosting = false;
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(WeiBoTuiGuangActivity.this, info.toString(), Toast.LENGTH_LONG).show();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_spread_cmp);
		findById();
		bannarTitle.setText("推广页面");
		// The list extra must be present and non-empty, because item 0 is read right below.
		selectedProListData = (List<CmpProModel>) getIntent().getSerializableExtra("proListData");
		sendedProListData = new ArrayList<>();

		// The first item is shown as pending before any tick fires. After that, mListener adds
		// each following item.
		selectedProListData.get(currentIndex).setSpreadFlag(false);
		sendedProListData.add(0, selectedProListData.get(currentIndex));

		webSiteAdapter = new ManagerWeiBoWebSiteAdapter(this, sendedProListData);
		spreadList.setAdapter(webSiteAdapter);

		// Read once here. The handler checks isSessionValid before each post and stops the whole
		// upload if the token is invalid.
		mAccessToken = AccessTokenKeeper.readAccessToken(WeiBoTuiGuangActivity.this);
		mStatusesAPI = new StatusesAPI(this, "YOUR_WEIBO_APP_KEY", mAccessToken);

		uploadTimer = new Timer();
		uploadTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				uploadHandler.sendEmptyMessage(106);
			}
		}, 100, 3000);

		rotateAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so that uploadHandler does not touch views after the activity is gone.
		uploadTimer.cancel();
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

	/**
	 * Spins the ring one full turn every 8 seconds about its centre, repeating until the handler
	 * calls clearAnimation on completion or failure.
	 */
	private void rotateAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(8000);
		rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		rotateAnimation.setFillBefore(true);
		animationSet.addAnimation(rotateAnimation);
		circleBg.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_spread_cmp_cancel:
				// The button text doubles as the completion flag. Only after completion does it
				// read "返回个人中心"; then a result code is set for the caller before finishing.
				if (cancelBtn.getText().equals("返回个人中心")) {
					setResult(1879);
					this.finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					break;
				}
				// 未推广完成时按返回处理
			case R.id.M_cmp_Back:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;

			default:
				break;
		}
	}

}
