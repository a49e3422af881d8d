/*
 * Checks the member's own news and product lists, the PC lock switch, the boss report, the about
 * page, and a shop's lists as visitors see them, each against the test server. The list helpers
 * idle the main looper before reading and count past header views, so positions here are data
 * positions from 0. Tests log in first where a screen loads that member's data. Failures are
 * forced by sending requests through port 1 and then pointing the proxy back at the server's port.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the member's own news and products, the PC lock, the boss report, about, a shop's lists. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends ServerTestBase {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list's rows under its header, laid out. */
	private static int rows(ListView l) {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns -1 when no adapter is set, so a wait for any row count keeps polling. Header and
		// footer rows are left out, so 5 means five data rows.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Row i (from 0), scrolled into view. */
	private static View row(ListView l, int i) {
		// setSelection scrolls the row into view. After layout, getChildAt takes an on-screen
		// index, so the first visible position is subtracted: for i 3, one header and first
		// visible 2, that gives child 2.
		l.setSelection(i + l.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		return l.getChildAt(i + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	private static void tapRow(ListView l, int i) {
		// The position passed counts the headers; the id is the data index.
		l.performItemClick(row(l, i), i + l.getHeaderViewsCount(), i);
	}

	/** A pull up at the list's end. */
	private static void pullUp(ListView l) {
		// Selecting the position two from the end brings the end on screen before the drag from y
		// 300 to 20.
		l.setSelection(l.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		drag(l, 100, 300, 100, 20);
	}

	/** A pull down at the list's top. */
	private static void pullDown(ListView l) {
		l.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag runs from y 20 down to 400 at x 100.
		drag(l, 100, 20, 100, 400);
	}

	/** Slides a row open and taps its delete area. */
	private static void slideDelete(ListView l, int i) {
		// y is the middle of the row. The leftward drag from x 300 to 50 slides it open, and the
		// holder view in the row takes the delete tap.
		float y = row(l, i).getTop() + row(l, i).getHeight() / 2f;
		drag(l, 300, y, 50, y);
		row(l, i).findViewById(R.id.holder).performClick();
	}

	@Test
	public void myNewsPagesDeletesRefreshesAndOpens() throws Exception {
		login(USER);
		VipMyInfoActivity a = open(VipMyInfoActivity.class, new Intent());
		ListView list = a.findViewById(R.id.del_info_ListView);
		assertTrue(waitFor(() -> rows(list) == 5));
		// A load more adds a second page holding one item, for 6 rows.
		pullUp(list);
		assertTrue(waitFor(() -> rows(list) == 6));

		// Row 1 opens the news detail with ActivityID true and the news link as applinkurl.
		tapRow(list, 1);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetialActivity.class.getName(), news.getComponent().getClassName());
		assertTrue(news.getBooleanExtra("ActivityID", false));
		assertEquals("http://www.shop-portal.example/api/app5/show/news-2.html", news.getStringExtra("applinkurl"));

		// Deleting row 0 leaves 5 rows, with the next item now first.
		slideDelete(list, 0);
		assertTrue(waitFor(() -> "删除成功".equals(toast()) && rows(list) == 5));
		assertEquals("本公司将参加春季文具展会", text(row(list, 0), R.id.info_slide_title));

		// The update button works in steps. The first press shows select marks on the rows, and a
		// second press with nothing picked only toasts. Once a row is tapped, the next press sends
		// the update.
		View update = a.findViewById(R.id.btn_upreate_time);
		update.performClick();
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.info_slide_select).getVisibility());
		update.performClick();
		assertEquals("还未选择修改的资讯哦！", toast());
		tapRow(list, 2);
		update.performClick();
		assertTrue(waitFor(() -> "更新成功！".equals(toast())));
		// The updated item moves to the top, and the select marks are hidden again.
		assertTrue(waitFor(() -> rows(list) == 5 && text(row(list, 0), R.id.info_slide_title).equals("纸价走势分析")));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.info_slide_select).getVisibility());

		// after a failed refresh the rows still show; deleting one reports the error
		System.setProperty("http.proxyPort", "1");
		// Called directly, without a drag.
		a.onRefresh();
		assertTrue(waitFor(() -> "暂无数据，请稍后重试！".equals(toast())));
		slideDelete(list, 0);
		assertEquals("数据异常，请检查网络并刷新~", toast());
	}

	@Test
	public void myProductsDeleteRefreshAndOpenAsOwn() throws Exception {
		login(USER);
		// The member's own products: a row opens its product with proFlag true, unlike the visitor
		// screen below.
		ProductActivity a = open(ProductActivity.class, new Intent());
		ListView list = a.findViewById(R.id.del_pro_ListView);
		assertTrue(waitFor(() -> rows(list) == 5));
		assertEquals("打印机硒鼓", text(row(list, 0), R.id.tv_name));

		tapRow(list, 0);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("21", product.getStringExtra("itemid"));
		assertTrue(product.getBooleanExtra("proFlag", false));

		slideDelete(list, 0);
		assertTrue(waitFor(() -> "删除成功".equals(toast()) && text(row(list, 0), R.id.tv_name).equals("订书机")));

		View update = a.findViewById(R.id.btn_upreate_time_for_pro);
		// Two presses with nothing picked: the first enters select mode, and the second toasts.
		update.performClick();
		update.performClick();
		assertEquals("还未选择修改的产品哦！", toast());
		tapRow(list, 2);
		update.performClick();
		assertTrue(waitFor(() -> "更新成功！".equals(toast())));
		// The picked product moves to the top.
		assertTrue(waitFor(() -> text(row(list, 0), R.id.tv_name).equals("档案盒")));
	}

	@Test
	public void pcLockShowsFlipsAndRevertsWhenRefused() throws Exception {
		login(USER);
		ClockActivity a = open(ClockActivity.class, new Intent());
		TargetBtnWeidget lock = a.findViewById(R.id.targetBtn);
		TextView hint = a.findViewById(R.id.textView3);
		// The hint text says which way the next tap will turn the lock.
		assertTrue(waitFor(() -> hint.getText().toString().equals("点击右侧开关锁定帐号")));
		assertFalse(lock.isOpen());

		lock.performClick();
		assertTrue(waitFor(() -> "设置成功！".equals(toast())));
		// After the tap, the server stores pclock as 2 for the member.
		assertEquals("2", server.member(USER).getString("pclock"));
		assertTrue(lock.isOpen());
		assertEquals("点击右侧开关解锁帐号", hint.getText().toString());

		// With requests failing, the tap is undone: the switch stays open and the hint is
		// unchanged.
		System.setProperty("http.proxyPort", "1");
		lock.performClick();
		assertTrue(waitFor(() -> "设置失败！".equals(toast())));
		assertTrue(lock.isOpen());
		assertEquals("点击右侧开关解锁帐号", hint.getText().toString());

		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// A fresh screen reads the lock state back from the server, so it opens locked.
		ClockActivity again = open(ClockActivity.class, new Intent());
		assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.targtinfotextView)).getText().toString().equals("已锁定")));
		assertTrue(((TargetBtnWeidget) again.findViewById(R.id.targetBtn)).isOpen());
	}

	@Test
	public void bossReportByDayOlderDaysOnPullDownRowOpensDetail() throws Exception {
		login(USER);
		BossActivity a = open(BossActivity.class, new Intent());
		ListView list = a.findViewById(R.id.list);
		// Rows are ordered by day, oldest at row 0.
		assertTrue(waitFor(() -> rows(list) == 2));
		assertEquals("2025-05-21", text(row(list, 0), R.id.boss_date));
		assertEquals("2025-05-22", text(row(list, 1), R.id.boss_date));
		assertEquals("物流延误", text(row(list, 1), R.id.boss_content_jianjie));
		// a pull down while a pull up's reload is on its way waits for it
		a.onLoadMore();
		a.onRefresh();
		assertTrue(waitFor(() -> rows(list) == 2));

		// Each pull down fetches an older day and puts it at row 0. The second pull finds none,
		// toasts, and keeps 3 rows.
		pullDown(list);
		assertTrue(waitFor(() -> rows(list) == 3));
		assertEquals("2025-05-20", text(row(list, 0), R.id.boss_date));
		pullDown(list);
		assertTrue(waitFor(() -> "没有更多数据了".equals(toast())));
		assertEquals(3, rows(list));

		// A day's summary opens its first report. The nested list_list inside the row opens the
		// others, and its position 1 leads to the boss-3 page.
		row(list, 0).findViewById(R.id.boss_content_jianjie).performClick();
		Intent first = shadowOf(a).getNextStartedActivity();
		assertEquals("http://www.shop-portal.example/api/app5/show/boss-1.html", first.getStringExtra("detailUrl"));
		ListView more = row(list, 0).findViewById(R.id.list_list);
		more.performItemClick(more.getChildAt(1), 1, 1);
		Intent third = shadowOf(a).getNextStartedActivity();
		assertEquals(BossDetail.class.getName(), third.getComponent().getClassName());
		assertEquals("http://www.shop-portal.example/api/app5/show/boss-3.html", third.getStringExtra("detailUrl"));

		BossDetail d = open(BossDetail.class, third);
		assertEquals(third.getStringExtra("detailUrl"), shadowOf((WebView) d.findViewById(R.id.webview_boss)).getLastLoadedUrl());
		// The detail HTML is fetched directly to check the content that the WebView's URL serves.
		assertTrue(page(third.getStringExtra("detailUrl")).contains("库存预警"));
		d.findViewById(R.id.btn_boss_detai_back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void bossRowRecycledForASingleReportOpensThatReport() throws Exception {
		login(BUYER);
		BossActivity a = open(BossActivity.class, new Intent());
		ListView list = a.findViewById(R.id.list);
		assertTrue(waitFor(() -> rows(list) == 2));
		// Row 1's view is passed as the recycled view for data position 0 of BUYER's list, so the
		// adapter must rebind it. Its summary then opens that day's single report, not row 1's.
		View single = list.getAdapter().getView(list.getHeaderViewsCount(), row(list, 1), list);
		single.findViewById(R.id.boss_content_jianjie).performClick();
		assertEquals("http://www.shop-portal.example/api/app5/show/boss-9.html", shadowOf(a).getNextStartedActivity().getStringExtra("detailUrl"));
	}

	@Test
	public void aboutPageFallsBackToPhoneAndSiteOnErrorAndShares() throws Exception {
		MoreCmpTechSupply a = open(MoreCmpTechSupply.class, new Intent());
		WebView web = a.findViewById(R.id.aboutWebView);
		assertEquals(UrlUtil.AboutUrl, shadowOf(web).getLastLoadedUrl());
		assertTrue(page(UrlUtil.AboutUrl).contains("关于汇商宝"));

		// -2 is the WebViewClient code for a failed host lookup. On a load error the web view
		// hides, and a fallback layout offers a phone call and the site.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", UrlUtil.AboutUrl);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.aboutLayout).getVisibility());
		a.findViewById(R.id.tech_supply_tel).performClick();
		assertEquals("tel:400-000-0000", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.tech_supply_web).performClick();
		assertEquals("http://www.shop-portal.example", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.btn_more).performClick();
		// The share button starts a chooser whose EXTRA_INTENT carries the share, and that text
		// ends with the about link.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(UrlUtil.AboutUrl));
	}

	@Test
	public void aShopsProductsAndNewsAsVisitorsSeeThemBackOpensTheShop() throws Exception {
		Intent shop = new Intent().putExtra("username", "hengtong");
		ShopToSupplyActivity p = open(ShopToSupplyActivity.class, shop);
		ListView products = p.findViewById(R.id.del_pro_ListView);
		assertTrue(waitFor(() -> rows(products) == 2));
		// Visitors get no update button, and a product row opens with proFlag false.
		assertEquals(View.GONE, p.findViewById(R.id.btn_upreate_time_for_pro).getVisibility());
		tapRow(products, 1);
		Intent product = shadowOf(p).getNextStartedActivity();
		assertEquals("22", product.getStringExtra("itemid"));
		assertFalse(product.getBooleanExtra("proFlag", false));
		backOpensShop(p);

		ShopToVipMyInfoActivity n = open(ShopToVipMyInfoActivity.class, shop);
		ListView news = n.findViewById(R.id.del_info_ListView);
		assertTrue(waitFor(() -> rows(news) == 1));
		assertEquals("恒通机械通过质量体系认证", text(row(news, 0), R.id.info_slide_title));
		tapRow(news, 0);
		assertEquals("http://www.shop-portal.example/api/app5/show/news-9.html", shadowOf(n).getNextStartedActivity().getStringExtra("applinkurl"));
		backOpensShop(n);
	}

	/** After a failed refresh, loading more adds page 2; after a failed first load, it waits for a refresh. */
	@Test
	public void aShopsListsGoOnAfterAFailedLoad() throws Exception {
		// USER's shop has more than one page of products.
		Intent shop = new Intent().putExtra("username", USER);
		ShopToSupplyActivity p = open(ShopToSupplyActivity.class, shop);
		ListView products = p.findViewById(R.id.del_pro_ListView);
		assertTrue(waitFor(() -> rows(products) == 5));
		String first = text(row(products, 0), R.id.tv_name);
		System.setProperty("http.proxyPort", "1");
		// The refresh through port 1 fails but keeps the 5 rows. The news screen then opens while
		// requests still fail, so its first load fails too.
		p.onRefresh();
		assertTrue(waitFor(() -> "暂无数据，请稍后重试！".equals(toast())));
		ShadowToast.reset();
		ShopToVipMyInfoActivity n = open(ShopToVipMyInfoActivity.class, shop);
		assertTrue(waitFor(() -> ShadowToast.shownToastCount() > 0));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// With the port restored, load more appends page 2 after the 5 kept rows, so row 5 differs
		// from the first row.
		p.onLoadMore();
		assertTrue(waitFor(() -> rows(products) == 10));
		assertNotEquals(first, text(row(products, 5), R.id.tv_name));

		ListView news = n.findViewById(R.id.del_info_ListView);
		// The load more right after the failed first load adds nothing. The refresh then loads 5
		// rows, and the next load more adds the sixth.
		n.onLoadMore();
		n.onRefresh();
		assertTrue(waitFor(() -> rows(news) == 5));
		n.onLoadMore();
		assertTrue(waitFor(() -> rows(news) == 6));
	}

	private static void backOpensShop(Activity a) {
		// The username checked is fixed, so this only fits screens opened for hengtong.
		a.findViewById(R.id.btn_vip_info_btn).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("hengtong", shop.getStringExtra("username"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void shopAdPageAndShopsPageOpenAndClose() throws Exception {
		ShopAdActivity ad = open(ShopAdActivity.class, new Intent());
		// The ad page loads a packaged asset. Opening that asset directly checks that the file it
		// names is there.
		assertEquals("file:///android_asset/shopad/shopad.html", shadowOf((WebView) ad.findViewById(R.id.shopAdWebView)).getLastLoadedUrl());
		ad.getAssets().open("shopad/shopad.html").close();
		ad.onBackPressed();
		assertTrue(ad.isFinishing());

		ShopsActivity shops = open(ShopsActivity.class, new Intent());
		// The shops screen is closed through the view labelled with its back text.
		tap(shops.getWindow().getDecorView(), "返回");
		assertTrue(shops.isFinishing());
	}
}
