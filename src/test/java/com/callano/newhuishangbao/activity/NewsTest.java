/*
 * Exercises the news list and news detail screens against the test server: paging, refresh,
 * sub-category filtering, the intent a row starts, collecting into the local CollectionDBHelper
 * store, and sharing. tab reaches InfoActivity through MainActivity's embedded activity manager.
 * detail opens InfoActivity on its own, taps its first row, and opens the resulting intent as
 * InfoDetialActivity with an ActivityID flag. The helpers read the adapter anew on each call, so
 * every wait sees the latest adapter the screen has set.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Issue 8: the News tab and a news item. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTestBase {

	/**
	 * Returns null until the screen has set an adapter, and the waits rely on that.
	 */
	private static ListAdapter rows(Activity a, int id) {
		return (ListAdapter) ((AdapterView<?>) a.findViewById(id)).getAdapter();
	}

	private static String title(ListAdapter ad, int i) {
		// Builds the row with no parent and no recycled view, then reads its title.
		return ((TextView) ad.getView(i, null, null).findViewById(R.id.info_title)).getText().toString();
	}

	/** MainActivity's News tab, its first page shown. */
	private InfoActivity tab() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.main_news).performClick();
		// The News tab runs as a child activity inside MainActivity, so it is fetched from the
		// local activity manager rather than from a started intent.
		InfoActivity a = (InfoActivity) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list) != null));
		return a;
	}

	/** Taps the first news row and answers the intent it starts. */
	private static Intent openFirst(InfoActivity a) {
		// The row view handles its own click, so performClick on a freshly built row starts the
		// detail intent.
		rows(a, R.id.main_info_list).getView(0, null, a.findViewById(R.id.main_info_list)).performClick();
		return next();
	}

	@Test
	public void browsePagesFiltersAndOpens() throws Exception {
		InfoActivity a = tab();
		assertEquals(5, rows(a, R.id.main_info_list).getCount());
		assertEquals("办公用品采购旺季到来", title(rows(a, R.id.main_info_list), 0));
		// a failed load leaves its page to the next one
		System.setProperty("http.proxyPort", "1");
		// Pointing the HTTP proxy at port 1 makes this load fail; after the proxy is restored, the
		// next onLoad fetches the same page again, so the count goes 5, 10, 12, and the fourth
		// call reports that there is no more.
		a.onLoad();
		assertTrue(waitFor(() -> "哎呀，加载失败请重试~".equals(ShadowToast.getTextOfLatestToast())));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		a.onLoad();
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list).getCount() == 10));
		a.onLoad();
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list).getCount() == 12));
		a.onLoad();
		assertEquals("哎呀，木有更多数据了哦", ShadowToast.getTextOfLatestToast());
		// onRefresh resets the list to the first page of five.
		a.onRefresh();
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list).getCount() == 5));

		AdapterView<?> menu = (AdapterView<?>) a.getWindow().getDecorView().findViewById(R.id.grid_info_sec_cate);
		assertTrue(waitFor(() -> menu.getAdapter() != null));
		assertEquals(3, menu.getAdapter().getCount());
		// Position 2 of the three sub-categories narrows the list to three items.
		menu.performItemClick(null, 2, 2);
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list).getCount() == 3));
		assertEquals("本公司将参加春季文具展会", title(rows(a, R.id.main_info_list), 0));

		Intent it = openFirst(a);
		assertEquals(InfoDetialActivity.class.getName(), it.getComponent().getClassName());
		// The detail intent carries the item id and the title as share content; the other extras
		// are only checked for presence.
		assertEquals("2", it.getStringExtra("itemid"));
		assertEquals("本公司将参加春季文具展会", it.getStringExtra("share_content"));
		for (String k : new String[] { "applinkurl", "title_text", "introduce", "thumb", "addtime" }) {
			assertNotNull(k, it.getStringExtra(k));
		}
	}

	private InfoDetialActivity detail(boolean own) throws Exception {
		InfoActivity a = open(InfoActivity.class, null);
		assertTrue(waitFor(() -> rows(a, R.id.main_info_list) != null));
		// ActivityID true marks the news as the user's own, which blocks collecting it.
		return open(InfoDetialActivity.class, openFirst(a).putExtra("ActivityID", own));
	}

	/** Opens the tool popup and taps one of its entries. */
	private static void tap(InfoDetialActivity d, int id) {
		d.findViewById(R.id.btn_share).performClick();
		// The tool menu is a PopupWindow, so its entries are found through the latest popup
		// Robolectric recorded and not in the activity's own views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void readCollectAndShare() throws Exception {
		login(USER);
		InfoDetialActivity d = detail(false);
		assertEquals("新闻详情", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
		String url = shadowOf((WebView) d.findViewById(R.id.newsWeb)).getLastLoadedUrl();
		// The page at the URL the WebView loaded must contain the article's heading.
		assertTrue(page(url).contains("<h1>办公用品采购旺季到来</h1>"));

		tap(d, R.id.info_collect);
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("办公用品采购旺季到来", new CollectionDBHelper(d).getInfomationList().get(0).getTitle());
		// A second collect of the same news only shows a toast, and the store keeps one row.
		tap(d, R.id.info_collect);
		assertEquals("已经收藏过该咨询了！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new CollectionDBHelper(d).getInfomationList().size());
		tap(d, R.id.info_share);
		// Share starts a chooser that wraps the ACTION_SEND intent, and the text it sends ends
		// with the article URL.
		Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
	}

	@Test
	public void ownNewsIsNotCollected() throws Exception {
		InfoDetialActivity d = detail(true);
		tap(d, R.id.info_collect);
		// Collecting one's own news shows a toast and writes nothing to the store.
		assertEquals("亲，不能收藏自己的新闻哦！", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionDBHelper(d).getInfomationList().isEmpty());
	}
}
