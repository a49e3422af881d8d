/*
 * Drives the app's start-up screens under Robolectric against the test server that ServerTestBase
 * starts, and checks which screen each step starts. Timed steps are moved on by idling the main
 * looper. Started activities are read one at a time from the application shadow, so each test
 * takes next() in the order the app starts screens. The tests do not follow those intents. They
 * build each following screen with open() from the intent the last screen started. Floating
 * windows are found through the shadow window manager by the chat icon they hold.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's start: splash, guide, the main screen's tabs, the home page, the floating icons, the member centre. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestBase {
	/**
	 * JUnit builds a new instance for each test, so this is the application of the test that is
	 * running.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Moves the main looper's clock on by ms and runs the delayed messages due in that time, such
	 * as the splash delay; idle(0) runs only what is already queued.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * An intent without a component makes getComponent() null, and this throws, which fails the
	 * test at that point.
	 */
	private static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The floating windows on the screen. */
	private List<View> floating() {
		List<View> out = new ArrayList<View>();
		// Keeps only the windows that hold the chat icon, so other views added through the window
		// manager are not counted.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
			if (v.findViewById(R.id.fudong_chat) != null) {
				out.add(v);
			}
		}
		return out;
	}

	/**
	 * A tab counts as selected when its label colour equals bottom_text_select; the colour is the
	 * only selection state the test reads.
	 */
	private static boolean selected(MainActivity m, int tab) {
		return ((TextView) m.findViewById(tab)).getCurrentTextColor() == m.getResources().getColor(R.color.bottom_text_select);
	}

	/**
	 * The splash waits five seconds. The first run goes to the guide and leaves all three alert
	 * switches on, later runs go straight to the main screen, and a splash torn down early starts
	 * nothing.
	 */
	@Test
	public void firstRunShowsTheGuideLaterRunsTheMainScreen() {
		StartActivity start = open(StartActivity.class, null);
		// Creating the splash is enough to register with the push service under this key.
		assertEquals("push-api-key-of-this-app", PushManager.getApiKey());
		assertTrue(shadowOf((ImageView) start.findViewById(R.id.start_image)).getAnimations().get(0) instanceof AlphaAnimation);
		// Nothing may start before the five-second delay has run.
		assertNull(next());
		idle(5000);
		assertEquals(GuideActivity.class.getName(), name(next()));
		assertTrue(start.isFinishing());
		// After the first splash the floating window, shake and ringing switches all read true.
		assertTrue(CommonUtil.isAppFlowWindow(app) && CommonUtil.isShakeHint(app) && CommonUtil.isRingingHint(app));

		Activity guide = open(GuideActivity.class, null);
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertEquals(MainActivity.class.getName(), name(next()));
		assertTrue(guide.isFinishing());

		// Once the guide has been passed, a second splash goes to the main screen instead.
		open(StartActivity.class, null);
		idle(5000);
		assertEquals(MainActivity.class.getName(), name(next()));

		// left before its five seconds, the splash opens nothing
		Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
		// The destroyed splash must start no screen when its delay would have run out.
		idle(5000);
		assertNull(next());
	}

	/**
	 * Each tab click must swap the hosted screen and move the highlight off home. The broadcast
	 * "ChangerView" with activityID "News" must then switch to the news tab.
	 */
	@Test
	public void tabsLoadTheirScreensAndTheBroadcastSwitchesThem() {
		MainActivity m = open(MainActivity.class, null);
		assertTrue(m.getCurrentActivity() instanceof HomeActivity);
		assertTrue(selected(m, R.id.main_home));
		int[] tabs = { R.id.main_news, R.id.main_product, R.id.main_shop, R.id.main_my };
		Class<?>[] screens = { InfoActivity.class, SupplyActivity.class, ShopActivity.class, VipActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			assertEquals(screens[i], m.getCurrentActivity().getClass());
			assertTrue(selected(m, tabs[i]) && !selected(m, R.id.main_home));
		}
		app.sendBroadcast(new Intent("ChangerView").putExtra("activityID", "News"));
		// Runs the queued broadcast delivery before the hosted screen is checked.
		idle(0);
		assertTrue(m.getCurrentActivity() instanceof InfoActivity && selected(m, R.id.main_news));
	}

	/**
	 * Checks the home web view's link routing, the scan and search buttons, pull-to-refresh and
	 * the update check made at start-up.
	 */
	@Test
	public void homePageLinksButtonsPullAndUpdateCheck() throws Exception {
		MainActivity m = open(MainActivity.class, null);
		HomeActivity home = (HomeActivity) m.getCurrentActivity();
		WebView web = (WebView) home.findViewById(R.id.index_webview);
		assertEquals(UrlUtil.HomeUrl, shadowOf(web).getLastLoadedUrl());
		// The update check ends in a dialog, and waiting for it means its request is over before
		// the links are tested.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Drops one started intent, if there is any, so that later next() calls line up with the
		// links tapped below.
		next();

		// Fetches the same home page the web view loads, so that the link addresses come from the
		// served page.
		String page = page(UrlUtil.HomeUrl);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String[] types = { "store", "prd", "news", "prd_search", "store_search", "news_search", "pro_cat", "message",
				"collection", "prd_cat", "store_cat", "news_cat", "product" };
		Class<?>[] opens = { ShopInfoActivity.class, ProductInfoActivity.class, InfoDetialActivity.class,
				NewSearchActivity.class, NewSearchActivity.class, NewSearchActivity.class, FisrtCateGoryActivity.class,
				AnswerQuestionForVisiterActivity.class, CollectionActivity.class, SupplyActivity.class, ShopActivity.class,
				InfoActivity.class, SupplyActivity.class };
		// Only the first seven types have an extra to check, paired by index;
		// "AcitvityFlag=SUPPLY" belongs to index 6, pro_cat.
		String[] extras = { "username=hsb_demo", "itemid=1", "itemid=1", "search_type=1", "search_type=2", "search_type=3",
				"AcitvityFlag=SUPPLY" };
		for (int i = 0; i < types.length; i++) {
			// Matches the first href holding czhtype=type, followed by the closing quote or by
			// more parameters. For "news" this keeps a czhtype=news_search link from matching,
			// because "_" is neither.
			Matcher link = Pattern.compile("href=\"([^\"]*czhtype=" + types[i] + "(&[^\"]*)?)\"").matcher(page);
			assertTrue(link.find());
			// true means the client handled the link itself instead of letting the web view load
			// it.
			assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
			idle(0);
			// From index 9 on (prd_cat, store_cat, news_cat, product) the link switches a tab
			// inside MainActivity instead of starting an activity, so the hosted screen is
			// checked.
			if (i >= 9) {
				assertEquals(opens[i], m.getCurrentActivity().getClass());
				continue;
			}
			Intent opened = next();
			assertEquals(opens[i].getName(), name(opened));
			if (i < extras.length) {
				// "itemid=1" splits into key and value; String.valueOf lets a number extra and a
				// string extra be compared the same way.
				String[] kv = extras[i].split("=");
				assertEquals(kv[1], String.valueOf(opened.getExtras().get(kv[0])));
			}
		}
		// a news link with a percent-encoded title and a page address holding "="
		client.shouldOverrideUrlLoading(web, "http://www.shop-portal.example/index.php?czhtype=news&itemid=2&title=%E5%B1%95%E4%BC%9A"
				+ "&addtime=2025-05-01&applinkurl=http://www.shop-portal.example/show.php?itemid=2&thumb=t.jpg");
		// The title arrives percent-decoded. applinkurl keeps the "=" of its own query and runs
		// only to the next "&", so "&thumb=t.jpg" is not part of it.
		Intent news = next();
		assertEquals("展会", news.getStringExtra("share_content"));
		assertEquals("http://www.shop-portal.example/show.php?itemid=2", news.getStringExtra("applinkurl"));

		home.findViewById(R.id.btn_scan).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), name(next()));
		home.findViewById(R.id.btn_to_search).performClick();
		// The search button opens the search with search_type 1, the same value as a prd_search
		// link.
		assertEquals(1, next().getIntExtra("search_type", 0));
		// A 1000 px downward drag on the refresh layout must reload the web view exactly once.
		drag(home.findViewById(R.id.swipeRefreshLayout), 100, 100, 100, 1100);
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/**
	 * Checks the floating window's unread labels, where its chat and keyword icons lead for an
	 * unpaid and a paid member, and the exit on a second back press that swaps the floating
	 * service.
	 */
	@Test
	public void floatingIconsShowUnreadAndOpenTheChats() throws Exception {
		login(USER);
		// Adds a chat reply on the server before start-up, so the unread count the icon shows
		// includes it.
		server.addChatReply(1, "收到，谢谢");
		// Turns the floating-window switch on so that the main screen starts FuDong2Service.
		app.getSharedPreferences(CommonUtil.HuiShangBaoShare, Context.MODE_PRIVATE).edit().putBoolean("AppFlowWindow", true).commit();
		MainActivity m = open(MainActivity.class, null);
		Intent shown;
		// Skips the other services started first. A null would throw in name() and end the test
		// there.
		do {
			shown = shadowOf(app).getNextStartedService();
		} while (!name(shown).equals(FuDong2Service.class.getName()));
		// Robolectric only records started services, so the test builds this one from the recorded
		// intent and runs its start command.
		ServiceController<FuDong2Service> open = Robolectric.buildService(FuDong2Service.class, shown).create().startCommand(0, 1);
		assertSame(open.get(), FuDong2Service.instance);
		View window = floating().get(0);
		TextView chat = (TextView) window.findViewById(R.id.fudong_chat);
		// The unread count comes from the server, so the label is polled until it changes.
		assertTrue(waitFor(() -> chat.getText().toString().equals("新对话 2")));
		assertEquals("新商机 1", ((TextView) window.findViewById(R.id.fudong_keyword)).getText().toString());

		chat.performClick();
		Intent tap = next();
		assertEquals("chat", tap.getStringExtra("isopenchat"));
		open(MainActivity.class, tap);
		assertEquals(BussinessChanceCatchHandActivity.class.getName(), name(next()));
		// A one-element array lets the lambda keep the intent it drew from next().
		Intent[] keyword = new Intent[1];
		// The first pass is for an unpaid member, who goes to BussinessChanceCatchHandActivity.
		// markPaid then makes the second pass go to BesinessChanceCatchActivity.
		for (int paid = 0; paid < 2; paid++) {
			keyword[0] = null;
			window.findViewById(R.id.fudong_keyword).performClick();
			// The keyword icon's intent may only come after a server answer, so next() is retried
			// until it yields one.
			assertTrue(waitFor(() -> keyword[0] != null || (keyword[0] = next()) != null));
			open(MainActivity.class, keyword[0]);
			assertEquals((paid == 0 ? BussinessChanceCatchHandActivity.class : BesinessChanceCatchActivity.class).getName(), name(next()));
			server.markPaid(USER);
		}

		// The first back press only shows the toast and leaves the screen open; the second
		// finishes it.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
		// Finishing the main screen starts FuDongService, found the same way as the first service.
		do {
			shown = shadowOf(app).getNextStartedService();
		} while (!name(shown).equals(FuDongService.class.getName()));
		ServiceController<FuDongService> left = Robolectric.buildService(FuDongService.class, shown).create().startCommand(0, 1);
		// Exactly one floating window remains and it is not the old one, so the old window went
		// away when the new one was added.
		assertEquals(1, floating().size());
		assertNotSame(window, floating().get(0));
		left.destroy();
		open.destroy();
		// Destroying FuDong2Service clears its static instance.
		assertNull(FuDong2Service.instance);
	}

	/**
	 * Checks the member centre logged out and logged in, and that each entry opens its screen and
	 * that screen stays open.
	 */
	@Test
	public void memberCentreShowsTheMemberAndOpensEachScreen() throws Exception {
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.main_my).performClick();
		Activity vip = m.getCurrentActivity();
		// Without a login the name row shows "登录 / 注册", and the member row leads to login.
		assertEquals("登录 / 注册", ((TextView) vip.findViewById(R.id.vip_username)).getText().toString());
		vip.findViewById(R.id.vip_member_layout).performClick();
		assertEquals(LoginActivity.class.getName(), name(next()));

		// login() writes the member into preferences, and a fresh MainActivity is opened so that
		// the member centre reads them.
		login(USER);
		m = open(MainActivity.class, null);
		m.findViewById(R.id.main_my).performClick();
		vip = m.getCurrentActivity();
		assertEquals(USER, ((TextView) vip.findViewById(R.id.vip_username)).getText().toString());
		assertEquals("汇商宝示范商贸有限公司", ((TextView) vip.findViewById(R.id.vip_company)).getText().toString());
		ImageView photo = (ImageView) vip.findViewById(R.id.vip_photo);
		// The photo is loaded from the server's thumb address, so the drawable is polled.
		assertTrue(waitFor(() -> photo.getDrawable() != null));
		int[] entries = { R.id.vip_my_info, R.id.vip_my_product, R.id.vip_my_photos, R.id.vip_shop_supply,
				R.id.vip_shop_news, R.id.vip_shop_ad, R.id.vip_shops, R.id.vip_weibo_spread, R.id.vip_pc_lock, R.id.vip_boss,
				R.id.vip_chance_chat, R.id.vip_message, R.id.vip_collection, R.id.vip_about,
				R.id.vip_spread };
		Class<?>[] screens = { VipMyInfoActivity.class, ProductActivity.class, VipMyPhotoLibraryActivity.class,
				ShopToSupplyActivity.class, ShopToVipMyInfoActivity.class, ShopAdActivity.class, ShopsActivity.class,
				ManagerSpreadProActivity.class, ClockActivity.class, BossActivity.class, BussinessChanceCatchHandActivity.class,
				AnswerQuestionActivity.class, CollectionActivity.class,
				MoreCmpTechSupply.class, ManagerSpreadProActivity.class };
		// The "商机抓手" label appears once and has no click listener of its own; the vip_chance_chat
		// entry opens that screen instead.
		ArrayList<View> chance = new ArrayList<View>();
		vip.getWindow().getDecorView().findViewsWithText(chance, "商机抓手", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, chance.size());
		assertFalse(chance.get(0).hasOnClickListeners());
		Intent[] opened = new Intent[1];
		// entries and screens pair by index. Each intent may wait for a server answer, so next()
		// is polled, and the screen built from it must not finish at once.
		for (int i = 0; i < entries.length; i++) {
			opened[0] = null;
			vip.findViewById(entries[i]).performClick();
			assertTrue(waitFor(() -> opened[0] != null || (opened[0] = next()) != null));
			assertEquals(screens[i].getName(), name(opened[0]));
			Activity screen = open(screens[i].asSubclass(Activity.class), opened[0]);
			assertFalse(screens[i].getName(), screen.isFinishing());
		}
		// After the loop opened[0] holds the last entry's intent, vip_spread, whose webListData
		// carries three items.
		assertEquals(3, ((List<?>) opened[0].getSerializableExtra("webListData")).size());
		opened[0] = null;
		// vip_site_spread opens ManagerSpreadCmpActivity, which must get the same three-item list.
		vip.findViewById(R.id.vip_site_spread).performClick();
		assertTrue(waitFor(() -> opened[0] != null || (opened[0] = next()) != null));
		assertEquals(ManagerSpreadCmpActivity.class.getName(), name(opened[0]));
		assertEquals(3, ((List<?>) opened[0].getSerializableExtra("webListData")).size());
	}
}
