/*
 * Exercises the main screen's product and shop tabs: their banners, pull paging, the grid/list
 * switch, and the category pickers that filter them. Tabs are embedded activities of main, so the
 * helpers click main's bar buttons and then look up the tab activity through its
 * LocalActivityManager. Requests are made to fail by setting http.proxyPort to 1, and each such
 * case sets it back to the server's port before relying on the server again. The last test instead
 * stops the server after two tabs have loaded.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.customview.ViewFlow;
import com.callano.newhuishangbao.model.VolleyProductListModel.ItemEntity;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The product and shop tabs, their banners and the category pickers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTestBase {
	private MainActivity main;

	/** The main screen, opened once the server is up (its home tab checks for an update). */
	@Before
	public void openMain() {
		main = open(MainActivity.class, null);
	}

	/** Opens a tab as its button in the main bar does, and waits for its first page. */
	private <T extends Activity> T tab(int button, Class<T> cls, int list) throws InterruptedException {
		main.findViewById(button).performClick();
		// The tab activity is looked up by its class name. The wait below expects exactly 5 rows,
		// the size of a first page here.
		T a = cls.cast(main.getLocalActivityManager().getActivity(cls.getName()));
		assertTrue(waitFor(() -> rows(a, list) == 5));
		return a;
	}

	private static int rows(Activity a, int list) {
		AdapterView<?> v = a.findViewById(list);
		// Returns 0 while no adapter is set, so a wait can poll before the first load finishes.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	/** Drags the refresh layout down at the top (refresh) or up at the end (load more). */
	private static void pull(Activity a, int layout, boolean up) {
		ViewGroup l = a.findViewById(layout);
		// The refresh layout's first child is a ScrollView. Scrolling it to its content height or
		// to 0 puts it at the end or the top, so the drag that follows triggers a load more or a
		// refresh.
		ScrollView v = (ScrollView) l.getChildAt(0);
		v.scrollTo(0, up ? v.getChildAt(0).getHeight() : 0);
		// At x 100, up drags from y 300 to 20 and down from 20 to 300. In the tests, up appends a
		// page and down reloads the first.
		drag(l, 100, up ? 300 : 20, 100, up ? 20 : 300);
	}

	private static String toastAfter(Runnable r) throws InterruptedException {
		// Reset first, so an older toast cannot be returned. The wait's result is not asserted: if
		// no toast comes, the caller compares against null.
		ShadowToast.reset();
		r.run();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void productTabBannerPagesGridAndRow() throws Exception {
		SupplyActivity s = tab(R.id.main_product, SupplyActivity.class, R.id.mlv_productInfo);
		ViewFlow banner = s.findViewById(R.id.viewflow);
		// Two banner pages. Tapping the image on the second one starts HomeBannerAty with that
		// page's link.
		assertTrue(waitFor(() -> banner.getChildCount() == 2));
		banner.getChildAt(1).findViewById(R.id.home_gallery_image).performClick();
		Intent ad = next();
		assertEquals(HomeBannerAty.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://www.shop-portal.example/api/app5/show/sell-28.html", ad.getStringExtra("linkurl"));

		// the news tab, open beside it, loads a one-page category
		main.findViewById(R.id.main_news).performClick();
		InfoActivity news = (InfoActivity) main.getCurrentActivity();
		assertTrue(waitFor(() -> rows(news, R.id.main_info_list) == 5));
		AdapterView<?> menu = news.getWindow().getDecorView().findViewById(R.id.grid_info_sec_cate);
		assertTrue(waitFor(() -> menu.getAdapter() != null));
		// Position 2 of the news sub-category grid picks a category whose whole list is 3 rows.
		menu.performItemClick(null, 2, 2);
		assertTrue(waitFor(() -> rows(news, R.id.main_info_list) == 3));
		main.findViewById(R.id.main_product).performClick();
		// A load more sent through port 1 fails and shows the load-failed toast, with no rows
		// added.
		System.setProperty("http.proxyPort", "1");
		assertEquals("哎呀，加载失败请重试~", toastAfter(() -> pull(s, R.id.supply_refresh_layout, true)));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Five load-more pulls, each adding 5 rows: 10, 15, 20, 25 and 30. The sixth pull then
		// reports that there is no more data.
		for (int n = 10; n <= 30; n += 5) {
			pull(s, R.id.supply_refresh_layout, true);
			final int rows = n;
			assertTrue(waitFor(() -> rows(s, R.id.mlv_productInfo) == rows));
		}
		assertEquals("哎呀，没有更多数据了哦", toastAfter(() -> pull(s, R.id.supply_refresh_layout, true)));
		// A pull down refreshes back to the first page of 5.
		pull(s, R.id.supply_refresh_layout, false);
		assertTrue(waitFor(() -> rows(s, R.id.mlv_productInfo) == 5));

		// The style button hides the list, shows the same 5 items in the grid, and relabels itself
		// for switching back.
		s.findViewById(R.id.btn_change_show_style).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.mlv_productInfo).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.gridView).getVisibility());
		assertEquals("列表", ((TextView) s.findViewById(R.id.textview_change_show_style)).getText().toString());
		assertEquals(5, rows(s, R.id.gridView));
		// Grid position 1 opens the product with itemid 20.
		tap(s, R.id.gridView, 1);
		Intent row = next();
		assertEquals(ProductInfoActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("20", row.getStringExtra("itemid"));
	}

	@Test
	public void shopTabBannerPagesToItsLastPageAndRow() throws Exception {
		ShopActivity s = tab(R.id.main_shop, ShopActivity.class, R.id.shop_girdview);
		ViewFlow banner = s.findViewById(R.id.viewflow);
		assertTrue(waitFor(() -> banner.getChildCount() == 2));
		banner.getChildAt(0).findViewById(R.id.home_gallery_image).performClick();
		assertEquals("http://www.shop-portal.example/api/app5/show/sell-1.html", next().getStringExtra("linkurl"));

		// The shop tab has its own numbers: one load more adds 2 rows to make 7, and the next pull
		// gives the shop tab's own no-more toast.
		System.setProperty("http.proxyPort", "1");
		assertEquals("哎呀，加载失败请重试~", toastAfter(() -> pull(s, R.id.shop_refresh_layout, true)));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		pull(s, R.id.shop_refresh_layout, true);
		assertTrue(waitFor(() -> rows(s, R.id.shop_girdview) == 7));
		assertEquals("哎呀，木有更多数据啦", toastAfter(() -> pull(s, R.id.shop_refresh_layout, true)));
		pull(s, R.id.shop_refresh_layout, false);
		assertTrue(waitFor(() -> rows(s, R.id.shop_girdview) == 5));
		tap(s, R.id.shop_girdview, 2);
		assertEquals("hengtong", next().getStringExtra("username"));
	}

	/** Picks a first- and a second-level category from a tab's picker; checks its search button on the way. */
	private void pick(Activity tab, int first, int second, int searchType) throws InterruptedException {
		tab.findViewById(R.id.btn_new_cate_list).performClick();
		// The picker lists 3 first-level categories. Its search button passes search_type: 1 when
		// opened from the home tab and 2 from the shop tab, in the test below.
		FisrtCateGoryActivity f = open(FisrtCateGoryActivity.class, next());
		assertTrue(waitFor(() -> rows(f, R.id.first_category_list) == 3));
		f.findViewById(R.id.to_search).performClick();
		Intent search = next();
		assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(searchType, search.getIntExtra("search_type", 0));
		tap(f, R.id.first_category_list, first);
		SecondCateGoryAcitivity sc = open(SecondCateGoryAcitivity.class, next());
		// second is a position, so the list needs more rows than that number before the tap.
		assertTrue(waitFor(() -> rows(sc, R.id.sec_cate_list) > second));
		tap(sc, R.id.sec_cate_list, second);
		// Picking a second-level category finishes both picker screens.
		assertTrue(f.isFinishing() && sc.isFinishing());
	}

	/** Right after the start, the home page's picker and its store_cat link create the product and shop tabs. */
	@Test
	public void pickedCategoriesFilterTheTabs() throws Exception {
		// Right after main opens, the home tab is the current one.
		HomeActivity home = (HomeActivity) main.getCurrentActivity();
		// The third first-level category and its first child switch main to the product tab,
		// filtered to 2 rows.
		pick(home, 2, 0, 1);
		assertTrue(waitFor(() -> main.getCurrentActivity() instanceof SupplyActivity
				&& rows(main.getCurrentActivity(), R.id.mlv_productInfo) == 2));
		AdapterView<?> list = main.getCurrentActivity().findViewById(R.id.mlv_productInfo);
		assertEquals("蚕丝被", ((ItemEntity) list.getItemAtPosition(0)).getTitle());

		main.findViewById(R.id.main_home).performClick();
		WebView web = home.findViewById(R.id.index_webview);
		// The home page HTML is fetched directly to find its store_cat link for category 1.
		// Handing that URL to the WebView's client stands for a tap on the link and switches to
		// the shop tab, filtered to 3 shops.
		Matcher link = Pattern.compile("href=\"([^\"]*czhtype=store_cat&catid=1)\"").matcher(page(UrlUtil.HomeUrl));
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		assertTrue(waitFor(() -> main.getCurrentActivity() instanceof ShopActivity
				&& rows(main.getCurrentActivity(), R.id.shop_girdview) == 3));

		ShopActivity shop = (ShopActivity) main.getCurrentActivity();
		pick(shop, 0, 0, 2);
		// A pick on the shop tab narrows it to a single shop.
		assertTrue(waitFor(() -> rows(shop, R.id.shop_girdview) == 1));
		tap(shop, R.id.shop_girdview, 0);
		assertEquals("hengtong", next().getStringExtra("username"));
	}

	@Test
	public void failedLoadsAndAnEmptyPickerSaySo() throws Exception {
		SupplyActivity s = tab(R.id.main_product, SupplyActivity.class, R.id.mlv_productInfo);
		ShopActivity shop = tab(R.id.main_shop, ShopActivity.class, R.id.shop_girdview);
		// Both tabs are loaded before the server stops, so a failure leaves the existing rows: the
		// product tab keeps its 5.
		server.stop();
		assertEquals("哎呀，加载失败请重试~", toastAfter(() -> pull(s, R.id.supply_refresh_layout, false)));
		assertEquals(5, rows(s, R.id.mlv_productInfo));
		assertEquals("哎呀，加载失败请重试~", toastAfter(() -> pull(shop, R.id.shop_refresh_layout, false)));
		// With no server, the picker gets no categories and only toasts.
		assertEquals("暂无数据，请稍后重试！", toastAfter(() -> {
			s.findViewById(R.id.btn_new_cate_list).performClick();
			open(FisrtCateGoryActivity.class, next());
		}));
	}
}
