/*
 * Checks a shop's page, its paged and sorted product grid and its company page against the test
 * server. shop opens ShopInfoActivity and waits until the shop's name is filled in, grids collects
 * every GridView in a view tree depth-first, and ids joins an adapter's item ids into one string
 * so that order can be compared in a single assertion. Some tests change server data through
 * server.member, set http.proxyPort to 1 so that requests fail, or hold the server's lock to keep
 * a reply from arriving.
 */
package com.callano.newhuishangbao.activity;

import static com.callano.newhuishangbao.activity.ProductDetailTest.qrText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.customview.AllProductTitleLayout;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.AllProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shop detail, a shop's products and its company page (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest extends ServerTestBase {

	/**
	 * A non-empty shop name marks the shop as loaded, so callers may read the other fields as soon
	 * as this returns.
	 */
	private ShopInfoActivity shop(Intent i) throws InterruptedException {
		ShopInfoActivity a = open(ShopInfoActivity.class, i);
		assertTrue(waitFor(() -> text(a, R.id.shop_info_vip_name).length() > 0));
		return a;
	}

	private ShopInfoActivity shop(String username) throws InterruptedException {
		return shop(new Intent().putExtra("username", username));
	}

	private static void grids(View v, List<GridView> out) {
		// GridView is itself a ViewGroup, so it is checked first: a grid is collected, and the
		// walk does not go into its children.
		if (v instanceof GridView) {
			out.add((GridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				grids(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String ids(AdapterView<?> v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			// Every item is cast to AllProductModel, so this only works for adapters that hold
			// those; an empty adapter yields "".
			b.append(((AllProductModel) v.getAdapter().getItem(i)).getItemid()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void shopWithItsGrids() throws InterruptedException {
		ShopInfoActivity a = shop(USER);
		assertEquals("汇商宝示范商贸有限公司", text(a, R.id.shop_info_vip_name));
		assertEquals("第5年", text(a, R.id.shop_info_vip_years));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandlist_shop_info);
		assertEquals("商品推荐", list.getExpandableListAdapter().getGroup(0));
		List<GridView> g = new ArrayList<GridView>();
		grids(list, g);
		// The grids are collected in child order, so g.get(0) is the first grid the list shows.
		assertEquals("13 12 2 1", ids(g.get(0)));
		assertEquals("8 16 5 13", ids(g.get(1)));
		// The first cell of the second grid opens the product whose id leads that grid, 8.
		g.get(1).performItemClick(g.get(1).getChildAt(0), 0, 0);
		assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("itemid"));
		// Clicking position 0 of the expandable list, the group row, opens the shop's full product
		// list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(AllProductActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(USER, all.getStringExtra("username"));
	}

	@Test
	public void shopByKeywordsOrTheAdPage() throws InterruptedException {
		// An empty username with a keyword makes the screen look the shop up by keyword.
		assertEquals("金丰五金商行", text(shop(new Intent().putExtra("username", "").putExtra("keywords", "五金")), R.id.shop_info_vip_name));
		// A keyword that matches no shop shows the ad page from the assets and hides the bottom
		// bar.
		ShopInfoActivity a = open(ShopInfoActivity.class, new Intent().putExtra("keywords", "不存在的商家"));
		WebView w = (WebView) a.findViewById(R.id.wiv);
		assertTrue(waitFor(() -> shadowOf(w).getLastLoadedUrl() != null));
		assertEquals("file:///android_asset/shopad/shopad.html", shadowOf(w).getLastLoadedUrl());
		assertEquals(View.VISIBLE, w.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_bottom_bar_for_shop_info).getVisibility());
		// while the lookup waits for the server (held here), no shop, so no popup of chat, QR and collect
		ShopInfoActivity p;
		synchronized (server) {
			p = open(ShopInfoActivity.class, new Intent().putExtra("keywords", "五金"));
			tap(p.getWindow().getDecorView(), "更多");
		}
		// No popup was shown at any point, since "更多" was tapped before the reply could arrive.
		assertNull(shadowOf(p.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void collectAShopOnce() throws InterruptedException {
		login(BUYER);
		ShopInfoActivity a = shop("jinfeng");
		menu(a, "收藏");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("金丰五金商行", new CollectionDBHelper(a).getShopList().get(0).getCompany());
		menu(a, "收藏");
		assertEquals("已经收藏过该商铺了！", ShadowToast.getTextOfLatestToast());
		// The second collect is refused, so the local collection still holds one shop.
		assertEquals(1, new CollectionDBHelper(a).getShopList().size());
	}

	/** What a tap on the call button of USER's shop dials, or null. */
	private String dialled() throws InterruptedException {
		// A new screen is opened on each call so that it reads the member data the server holds at
		// that moment.
		ShopInfoActivity a = shop(USER);
		a.findViewById(R.id.btn_call_shopper).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// Anything started must be a call, and when nothing is started, null is returned.
		assertTrue(call == null || Intent.ACTION_CALL.equals(call.getAction()));
		return call == null ? null : call.getDataString();
	}

	@Test
	public void callTelephoneThenMobileElseSaySo() throws InterruptedException {
		assertEquals("tel:0571-88880001", dialled());
		// An empty telephone makes the screen fall back to the mobile number; with both empty, it
		// dials nothing and shows a toast.
		server.member(USER).put("telephone", "");
		assertEquals("tel:13800000001", dialled());
		server.member(USER).put("mobile", "");
		assertNull(dialled());
		assertEquals("哎呀，商家未留下联系方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopButtonsDoNothingWithoutTheShop() throws InterruptedException {
		// With the proxy port set to 1 the shop never loads, so after the loading dialog closes
		// the three buttons have no shop data to act on.
		System.setProperty("http.proxyPort", "1");
		ShopInfoActivity a = open(ShopInfoActivity.class, new Intent().putExtra("username", USER));
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		a.findViewById(R.id.btn_to_shop_detial_intruduce).performClick();
		a.findViewById(R.id.btn_call_shopper).performClick();
		a.findViewById(R.id.btn_chat_by_QQ).performClick();
		assertNull(next());
	}

	@Test
	public void chatAndQr() throws Exception {
		login(USER);
		ShopInfoActivity a = shop(USER);
		// A logged-in user who owns the shop is refused a chat with a toast, and no activity
		// starts.
		menu(a, "咨询");
		assertEquals("对不起，您不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		login(BUYER);
		menu(a, "咨询");
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(USER, chat.getStringExtra("touser"));
		assertEquals(USER, chat.getStringExtra("item"));
		assertEquals("4", chat.getStringExtra("moduleid"));
		assertEquals(BUYER, chat.getStringExtra("fromuser"));
		menu(a, "二维码");
		// qrText, shared with ProductDetailTest, reads back the text of the QR code shown for the
		// shop.
		assertEquals("mbCZHtype=shop&username=hsb_demo", qrText(a));
	}

	@Test
	public void allProductsPagedInEachOrder() throws InterruptedException {
		AllProductActivity a = open(AllProductActivity.class, new Intent().putExtra("username", USER));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridView);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		// The first page holds five products; the pages below come five at a time, up to the
		// twenty-first product.
		assertEquals("13 12 2 1 21", ids(grid));
		// a failed pull leaves its page to the next one
		System.setProperty("http.proxyPort", "1");
		a.onLoad();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// If the failed pull had used up page 2, the pulls would bring pages 3, 4 and 5 and the
		// counts would go 10, 15, 16, so 20 and 21 would never appear.
		for (int n : new int[] { 10, 15, 20, 21 }) {
			a.onLoad();
			assertTrue(waitFor(() -> grid.getAdapter().getCount() == n));
		}
		// A sixth pull finds no page left.
		a.onLoad();
		assertEquals("亲~，没有更多数据了。", ShadowToast.getTextOfLatestToast());
		// another shop handed to the open screen starts at its first page
		a.onNewIntent(new Intent().putExtra("username", "hengtong"));
		assertTrue(waitFor(() -> ids(grid).equals("22 23")));
		a.onNewIntent(new Intent().putExtra("username", USER));
		assertTrue(waitFor(() -> ids(grid).equals("13 12 2 1 21")));

		AllProductTitleLayout bar = (AllProductTitleLayout) a.findViewById(R.id.titleLayout);
		int[] column = { R.id.mailProductFrameLayout, R.id.mailProductFrameLayout, R.id.priceProductFrameLayout,
				R.id.priceProductFrameLayout, R.id.newProductFrameLayout };
		// A second click on the same column gives a different order from the first, so the bar
		// keeps some state for each column; the last column gives back the first page of the
		// default order.
		String[] first = { "19 11 3 14 6", "8 16 5 13 21", "15 17 11 5 18", "12 13 16 14 2", "13 12 2 1 21" };
		for (int i = 0; i < column.length; i++) {
			// The wait also needs the loading dialog to be closed, so that an order from an
			// earlier click is not taken as the result.
			bar.findViewById(column[i]).performClick();
			String want = first[i];
			assertTrue(want, waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && ids(grid).equals(want)));
		}
	}

	@Test
	public void companyPageTabsAndMap() throws InterruptedException {
		ShopInfoActivity a = shop(USER);
		a.findViewById(R.id.btn_to_shop_detial_intruduce).performClick();
		ShopInfoDetialActivity d = open(ShopInfoDetialActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("专业经营办公用品与纸品十余年，服务本地企业五百余家。", text(d, R.id.about_content));
		tap(d.findViewById(R.id.radio_btn_group), "信用档案");
		// Idling the main looper runs the work posted by the tab switch before its fields are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("汇商宝示范商贸有限公司", text(d, R.id.tv_cmp_name));
		assertEquals("第5年", text(d, R.id.tv_years));
		tap(d.findViewById(R.id.radio_btn_group), "联系方式");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", text(d, R.id.tv_link_mobile));
		assertEquals(View.VISIBLE, d.findViewById(R.id.mapframelayout).getVisibility());
		BaiduMap map = ((MapView) d.findViewById(R.id.map_cmp_locaiton_baidumapsView)).getMap();
		assertEquals(30.28, map.getInfoWindow().getPosition().latitude, 1e-9);
		assertEquals(120.13, map.getInfoWindow().getPosition().longitude, 1e-9);
		assertEquals("杭州市西湖区文三路100号", ((TextView) map.getInfoWindow().getView()).getText().toString());

		// BUYER's shop has no coordinates, so the map centres on a fixed point and the info window
		// says there is no address.
		a = shop(BUYER);
		a.findViewById(R.id.btn_to_shop_detial_intruduce).performClick();
		d = open(ShopInfoDetialActivity.class, shadowOf(a).getNextStartedActivity());
		map = ((MapView) d.findViewById(R.id.map_cmp_locaiton_baidumapsView)).getMap();
		assertEquals(36.399273, map.getMapStatus().getTarget().latitude, 1e-9);
		assertEquals("暂无商家坐标地址", ((TextView) map.getInfoWindow().getView()).getText().toString());
	}
}
