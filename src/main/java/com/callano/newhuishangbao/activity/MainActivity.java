/*
 * Hosts the app's sections as child activities embedded in one layout, under a bottom bar of five
 * text tabs that switch between them and mark the current one. Tab clicks and "ChangerView"
 * broadcasts both go through loadActivity, which builds the child intent from the pending category
 * and secCatid values, shows the child's window and then clears those values so they apply to one
 * load only. Creation starts the network-state service, may open one of two activities requested
 * by the "isopenchat" extra, and shows one floating window while closing the other. A second back
 * press within two seconds stops two services, finishes the activity and swaps the floating
 * windows back.
 */
package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.service.NetworkStateService;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UpdateService;

import java.util.Timer;
import java.util.TimerTask;

import wei.mark.standout.StandOutWindow;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	public static String TEST_IMAGE;
	private LinearLayout mainLayout;
	private TextView information, buy, shop, home, vip;
	/**
	 * Set by the first back press and cleared by a timer two seconds later; while it is true, the
	 * next back press exits.
	 */
	private boolean flag = false;
	/**
	 * Pending category for the next loaded child; only the values 1 and 2 change the intent, and
	 * loadActivity resets it to 0 after each use.
	 */
	private int category;
	/** ChangerView带来的分类，交给新建的列表页；已存在的列表页由分类广播接收 */
	private String secCatid;
	
	/** menu列表ID **/
	private final int INFORMATION = 0;
	private final int BUY = 1;
	private final int SHOP = 2;
	private final int VIP = 3;
	/**
	 * HOME is 5 rather than 4; these values serve only as case labels in isSelect, so they just
	 * have to stay distinct.
	 */
	private final int HOME = 5;
	public static final String FILE_NAME = "huishangbao.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// "chat" and "keyword" each open a separate activity before the tabs are built; any other
		// value, or a missing extra, opens nothing.
		String isopenchat = getIntent().getStringExtra("isopenchat");
		if ("chat".equals(isopenchat)) {
			startActivity(new Intent(MainActivity.this, BussinessChanceCatchHandActivity.class));
		}else if ("keyword".equals(isopenchat)) {
			startActivity(new Intent(MainActivity.this, BesinessChanceCatchActivity.class));
		}
		openNetWorkService();
		// findById must run first, because the listener setup, the first loadActivity call and
		// isSelect all use the views it looks up.
		findById();
		setClickListener();
		initView();
		startBroadcast();
		CommonUtil.isAppFlowWindow(this);
		CommonUtil.isShakeHint(this);
		CommonUtil.isRingingHint(this);
		// Shows the FuDong2Service window at launch and closes the FuDongService one; the exit
		// path in dispatchKeyEvent does the reverse.
		changeShowStateOpen();

	}

	private void openNetWorkService() {
		Intent intent = new Intent(this, NetworkStateService.class);
		this.startService(intent);
	}

	private void startBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangerView");
		// The highest priority puts this receiver among the first to get an ordered "ChangerView"
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(changeViewReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Application", "onDetachedFromWindow");
		// Pairs with the registration made in startBroadcast from onCreate; the two calls must
		// stay matched.
		unregisterReceiver(changeViewReceiver);
	};

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Application", "onStop");
	};

	private BroadcastReceiver changeViewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender picks the tab with "activityID" and may pass "secCatid", which is stored
			// first so loadActivity puts it into the child's intent. An activityID other than the
			// four listed loads nothing and leaves secCatid set for whichever load comes next; the
			// home tab cannot be reached this way.
			String activityID = intent.getStringExtra("activityID");
			secCatid = intent.getStringExtra("secCatid");
			if (activityID.equals("BUY")) {
				loadActivity(SupplyActivity.class, BUY);
			} else if (activityID.equals("SHOP")) {
				loadActivity(ShopActivity.class, SHOP);
			} else if (activityID.equals("News")) {
				loadActivity(InfoActivity.class, INFORMATION);
			} else if (activityID.equals("member")) {
				loadActivity(VipActivity.class, VIP);
			}
		}
	};

	private void initView() {
		// The home tab is the first child shown, and its tab is highlighted by the call.
		loadActivity(HomeActivity.class, HOME);

	}

	/**
	 * The value set here is consumed by the next loadActivity call only, whichever tab that loads.
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	private void setClickListener() {

		information.setOnClickListener(this);
		home.setOnClickListener(this);
		buy.setOnClickListener(this);
		shop.setOnClickListener(this);
		vip.setOnClickListener(this);
	}

	private void findById() {
		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		home = (TextView) findViewById(R.id.main_home);
		information = (TextView) findViewById(R.id.main_news);
		buy = (TextView) findViewById(R.id.main_product);
		shop = (TextView) findViewById(R.id.main_shop);
		vip = (TextView) findViewById(R.id.main_my);
	}

	@Override
	protected void onStart() {
		super.onStart();

	};

	public void changeShowStateOpen() {
		// When no FuDong2Service instance exists, the window is shown through StandOutWindow with
		// the service class and window id; otherwise the existing instance shows it directly.
		if (FuDong2Service.instance == null) {
			StandOutWindow.show(this, FuDong2Service.class, FuDong2Service.windowId);
		} else {
			FuDong2Service.instance.show(FuDong2Service.windowId);
		}

		// 关闭浮动的网络切换
		if (FuDongService.instance != null) {
			FuDongService.instance.close(FuDongService.windowId);
		}
	}

	public void changeShowStateClose() {
		// 打开浮动网络切换
		if (CommonUtil.isAppFlowWindow(this)) {
			if (FuDongService.instance == null) {
				StandOutWindow.show(this, FuDongService.class,
						FuDongService.windowId);
			} else {
				FuDongService.instance.show(FuDongService.windowId);
			}
		}
		if (FuDong2Service.instance != null) {
			FuDong2Service.instance.close(FuDong2Service.windowId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_home:
			loadActivity(HomeActivity.class, HOME);
			break;
		case R.id.main_news:
			loadActivity(InfoActivity.class, INFORMATION);
			break;
		case R.id.main_shop:
			loadActivity(ShopActivity.class, SHOP);
			break;
		case R.id.main_product:
			loadActivity(SupplyActivity.class, BUY);
			break;
		case R.id.main_my:
			loadActivity(VipActivity.class, VIP);
			break;
		default:
			break;
		}

	}

	/**
	 * Replaces the container's content with the window of the started child and highlights the tab
	 * given by id. For example, setCategory(2) followed by a broadcast with activityID "BUY" and
	 * secCatid "x" starts SupplyActivity with secCatid "x", category 2 and
	 * FLAG_ACTIVITY_CLEAR_TOP; the next tab click then sends a null secCatid and no category
	 * extra.
	 */
	public void loadActivity(Class<? extends Activity> activity, int id) {
		// Cleared before adding, so only the newly shown child's window stays in the container.
		mainLayout.removeAllViews();
		// secCatid is always put into the intent, even when it is null.
		Intent intent = new Intent(this, activity).putExtra("secCatid", secCatid);
		if (category == 1) {
			intent.putExtra("category", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if (category == 2) {
			intent.putExtra("category", 2);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// The child is registered under its class name, so each tab class has a single entry in
		// the local activity manager, reused across loads.
		mainLayout.addView(getLocalActivityManager()
				.startActivity(activity.getName(), intent).getDecorView());
		isSelect(id);
		// Both pending values are reset here so that a later plain tab click does not resend the
		// old category or secCatid.
		category = 0;
		secCatid = null;

	}

	/**
	 * Each case gives the chosen tab its selected icon, selected text color and white background,
	 * and gives the other four their normal icon, normal text color and bar background. An index
	 * that matches none of the five constants leaves the bar unchanged.
	 */
	private void isSelect(int index) {
		switch (index) {
		case INFORMATION:
			information.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.information_selected), null,
					null);
			information.setTextColor(getResources().getColor(R.color.bottom_text_select));
			information.setBackgroundColor(getResources().getColor(
					R.color.white));
			buy.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.supplybuy_normal), null, null);
			buy.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			buy.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			shop.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shop_normal), null, null);
			shop.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			shop.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			vip.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.vip_normal), null, null);
			vip.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			vip.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home_normal), null, null);
			home.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			home.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			break;

		case BUY:
			buy.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.supplybuy_selected), null, null);
			buy.setTextColor(getResources().getColor(R.color.bottom_text_select));
			buy.setBackgroundColor(getResources()
					.getColor(R.color.white));
			information.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.information_normal), null,
					null);
			information.setTextColor(getResources().getColor(
					R.color.bottom_text_normal));
			information.setBackgroundColor(getResources().getColor(
					R.color.bottom_bg));
			shop.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shop_normal), null, null);
			shop.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			shop.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			vip.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.vip_normal), null, null);
			vip.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			vip.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home_normal), null, null);
			home.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			home.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			break;

		case SHOP:
			shop.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shop_selected), null, null);
			shop.setTextColor(getResources().getColor(R.color.bottom_text_select));
			shop.setBackgroundColor(getResources().getColor(
					R.color.white));
			information.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.information_normal), null,
					null);
			information.setTextColor(getResources().getColor(
					R.color.bottom_text_normal));
			information.setBackgroundColor(getResources().getColor(
					R.color.bottom_bg));
			buy.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.supplybuy_normal), null, null);
			buy.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			buy.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			vip.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.vip_normal), null, null);
			vip.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			vip.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home_normal), null, null);
			home.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			home.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			break;

		case VIP:
			vip.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.vip_selected), null, null);
			vip.setTextColor(getResources().getColor(R.color.bottom_text_select));
			vip.setBackgroundColor(getResources()
					.getColor(R.color.white));
			information.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.information_normal), null,
					null);
			information.setTextColor(getResources().getColor(
					R.color.bottom_text_normal));
			information.setBackgroundColor(getResources().getColor(
					R.color.bottom_bg));
			buy.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.supplybuy_normal), null, null);
			buy.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			buy.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			shop.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shop_normal), null, null);
			shop.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			shop.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home_normal), null, null);
			home.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			home.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			break;
		case HOME:
			home.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.home_selected), null, null);
			home.setTextColor(getResources().getColor(R.color.bottom_text_select));
			home.setBackgroundColor(getResources()
					.getColor(R.color.white));
			information.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.information_normal), null,
					null);
			information.setTextColor(getResources().getColor(
					R.color.bottom_text_normal));
			information.setBackgroundColor(getResources().getColor(
					R.color.bottom_bg));
			buy.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.supplybuy_normal), null, null);
			buy.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			buy.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			shop.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shop_normal), null, null);
			shop.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			shop.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			vip.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.vip_normal), null, null);
			vip.setTextColor(getResources().getColor(R.color.bottom_text_normal));
			vip.setBackgroundColor(getResources().getColor(R.color.bottom_bg));
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// This local shadows the field of the same name; it holds the return value, and the back
		// branch leaves it true so the key is consumed.
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// a second back press within two seconds exits
				if (!this.flag) {
					this.flag = true;
					Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// A new Timer is made on each first press; its task runs on the timer's thread
					// and clears the field after 2000 ms. With presses at 0 s and 1.5 s the app
					// exits; with presses at 0 s and 2.5 s each press only shows the toast.
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							MainActivity.this.flag = false;
						}
					};
					timer.schedule(task, 2000);
				} else {
					// Exiting stops the network-state service started in onCreate and also the
					// update service.
					Intent intent = new Intent(MainActivity.this,
							NetworkStateService.class);
					MainActivity.this.stopService(intent);
					Intent intent2 = new Intent(MainActivity.this,
							UpdateService.class);
					MainActivity.this.stopService(intent2);
					finish();
					// After finishing, the floating windows are swapped: the FuDongService window
					// may be shown and the FuDong2Service window is closed.
					changeShowStateClose();
				}
				break;

			default:
				// Keys other than back, and every non-down event, go to the default dispatch,
				// whose result is returned.
				flag = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
