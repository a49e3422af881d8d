/*
 * Collects a product, a shop and a news item through each detail screen's menu, then checks the
 * favourites screen reached from the member tab. Its three tab buttons switch what the one list
 * shows, a row opens its source screen with the stored id, and clearing asks for confirmation
 * first. main is opened before each test and is the host whose bar buttons and embedded tab
 * activities the helpers click through. Screens those clicks start are then opened from next().
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites: what the detail screens' collect buttons store, listed, opened and cleared. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends ServerTestBase {
	private MainActivity main;

	/** The main screen, opened once the server is up (its home tab checks for an update). */
	@Before
	public void openMain() {
		main = open(MainActivity.class, null);
	}

	/** Opens a detail screen, waits for its title view to show the loaded name, then taps 更多 and 收藏. */
	private <T extends Activity> void collect(Class<T> cls, Intent in, int title, String name) throws InterruptedException {
		// A title of 0 skips the wait, as for the news detail, whose loaded name is not checked;
		// name may then be null.
		T a = open(cls, in);
		if (title != 0) {
			assertTrue(waitFor(() -> name.equals(text(a, title))));
		}
		menu(a, "收藏");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
	}

	private void collectProduct() throws InterruptedException {
		collect(ProductInfoActivity.class, new Intent().putExtra("itemid", "12"), R.id.tv_proName, "激光打印机");
	}

	/** The favourites screen as the member tab opens it. */
	private CollectionActivity favourites() {
		// The member tab must be shown first, so that getCurrentActivity returns the screen that
		// holds the collection button.
		main.findViewById(R.id.main_my).performClick();
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.vip_collection).performClick();
		return open(CollectionActivity.class, next());
	}

	private static String name(ListView list, int row) {
		// Builds a fresh row with no recycled view, so the text comes from the adapter's current
		// data even before the list is laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void collectedProductShopAndNewsAreListedAndOpen() throws Exception {
		collectProduct();
		collect(ShopInfoActivity.class, new Intent().putExtra("username", "hengtong"), R.id.shop_info_vip_name, "恒通机械制造厂");
		// The news item is collected through the news tab: its first row starts the detail screen
		// that collect then opens.
		main.findViewById(R.id.main_news).performClick();
		ListView news = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.main_info_list);
		assertTrue(waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0));
		news.performItemClick(null, 0, 0);
		collect(InfoDetialActivity.class, next(), 0, null);

		// The favourites screen opens on the product tab, which lists just the one collected
		// product.
		CollectionActivity c = favourites();
		ListView list = c.findViewById(R.id.lv_collectionInfo);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("激光打印机", name(list, 0));
		list.performItemClick(null, 0, 0);
		// Each tab's row restarts its source screen with the stored key: itemid 12 for the
		// product, username for the shop, and for news the detail class with itemid 1.
		assertEquals("12", next().getStringExtra("itemid"));
		c.findViewById(R.id.btn_shopsForlv).performClick();
		assertEquals("恒通机械制造厂", name(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("hengtong", next().getStringExtra("username"));
		c.findViewById(R.id.btn_consultingForlv).performClick();
		assertEquals("办公用品采购旺季到来", name(list, 0));
		list.performItemClick(null, 0, 0);
		Intent in = next();
		assertEquals(InfoDetialActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1", in.getStringExtra("itemid"));
	}

	@Test
	public void clearEmptiesATabAndAnEmptyTabLinksToTheList() throws Exception {
		collectProduct();
		CollectionActivity c = favourites();
		c.findViewById(R.id.btn_shopsForlv).performClick();
		// Calls the clear button's handler directly with a null view. On the empty shop tab it
		// only toasts and opens no dialog.
		c.btn_clear_click(null);
		assertEquals("亲，没有数据无法删除哦~", ShadowToast.getTextOfLatestToast());

		c.findViewById(R.id.btn_productForlv).performClick();
		c.btn_clear_click(null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the positive button run before the count
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) c.findViewById(R.id.lv_collectionInfo)).getAdapter().getCount());

		// When reopened with no products, the screen hides the list and shows the empty view,
		// whose link leads to the product list.
		c = favourites();
		assertEquals(View.GONE, c.findViewById(R.id.lv_collectionInfo).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.no_data_default_view).getVisibility());
		TextView link = c.findViewById(R.id.no_data_hint_text2);
		assertEquals("去看看所有产品~", link.getText().toString());
		link.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The link switches main to the product tab and finishes the favourites screen.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SupplyActivity);
		assertTrue(c.isFinishing());
	}
}
