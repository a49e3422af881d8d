/*
 * Checks ProductInfoActivity against the test server: the fields and web content it shows for an
 * item, the banner that opens PhotosBrowseActivity, sharing, collecting into CollectionDBHelper,
 * starting a chat, and the seller's shop QR code. It also checks how the actions behave when the
 * item is unknown. product opens the screen and waits until the latest dialog has closed, which is
 * taken to mean the load is over, before any field is read. shared and qrText each consume the
 * next intent a screen started, so they must be read before that screen starts another activity.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Product detail, its photo browser, collect, chat and QR (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends ServerTestBase {

	/** The text the chooser of a share hands on. */
	static String shared(Activity a) {
		// The chooser intent wraps the real send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The text of the QR image ErWeiMaActivity shows for the intent a screen started. */
	static String qrText(Activity from) throws Exception {
		// The QR screen may be started after a network reply, so the wait uses peek, which leaves
		// the intent in place for the get that follows.
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		ImageView iv = (ImageView) open(ErWeiMaActivity.class, shadowOf(from).getNextStartedActivity()).findViewById(R.id.wiv_erweima);
		// The image view gets its bitmap asynchronously, so the wait covers both the drawable type
		// and a non-null bitmap.
		assertTrue(waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null));
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// A bitmap w pixels wide and h high needs w*h ints, read row by row with a stride of w.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The pixels become luminance, are binarized and then decoded by ZXing's QR reader, so the
		// test compares the encoded text rather than the image bytes.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	private ProductInfoActivity product(Intent i) throws InterruptedException {
		ProductInfoActivity a = open(ProductInfoActivity.class, i);
		// The loading dialog closes when the product data has arrived; reading the fields earlier
		// would see empty text.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return a;
	}

	private ProductInfoActivity product(String itemid) throws InterruptedException {
		return product(new Intent().putExtra("itemid", itemid));
	}

	@Test
	public void detailWithItsPhotosAndShare() throws InterruptedException {
		ProductInfoActivity a = product("1");
		assertEquals("A4复印纸 70克", text(a, R.id.tv_proName));
		assertEquals("￥120", text(a, R.id.tv_proPrice));
		assertEquals("HSB-A4-70", text(a, R.id.tv_pro_xinghao));
		assertEquals("500张/包，5包/箱", text(a, R.id.tv_pro_guige));
		assertEquals("汇商宝示范商贸有限公司", text(a, R.id.tv_comName));
		assertEquals("杭州市西湖区文三路100号", text(a, R.id.tv_text1));
		assertEquals("VIP会员", text(a, R.id.tv_text2));
		String page = "http://www.shop-portal.example/api/app5/show/sell-1.html";
		// The description is a web page for the item, and sharing sends its URL.
		assertEquals(page, shadowOf((WebView) a.findViewById(R.id.wv_proContent)).getLastLoadedUrl());
		menu(a, "分享");
		assertTrue(shared(a).endsWith(page));

		ViewGroup banner = (ViewGroup) a.findViewById(R.id.viewflow_for_prodect);
		// The banner holds three photos; tapping the second opens the browser on page 1.
		assertEquals(3, banner.getChildCount());
		banner.getChildAt(1).findViewById(R.id.home_gallery_image).performClick();
		// The browser is built through a controller kept in a variable, so that newIntent can
		// later be delivered to the same instance.
		ActivityController<PhotosBrowseActivity> browser = Robolectric.buildActivity(PhotosBrowseActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		PhotosBrowseActivity pb = browser.get();
		ViewPager pages = (ViewPager) pb.findViewById(R.id.viewPages);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		assertEquals("图片浏览", text(pb, R.id.top_images_intro));
		String photo = "http://www.shop-portal.example/file/p/1b.jpg";
		// Each page is a child activity registered under its index as a string, and it receives
		// its photo URL as the url extra.
		Activity page1 = pb.getLocalActivityManager().getActivity("1");
		assertTrue(page1 instanceof ShowImageActivity);
		assertEquals(photo, page1.getIntent().getStringExtra("url"));
		pb.findViewById(R.id.btn_share).performClick();
		assertTrue(shared(pb).endsWith(photo));
		// other pictures handed to the open browser
		browser.newIntent(new Intent().putExtra("picList", new String[] { photo }).putExtra("title", "新图片"));
		assertEquals("新图片", text(pb, R.id.top_images_intro));
		assertEquals(1, pages.getAdapter().getCount());
		assertEquals(photo, pb.getLocalActivityManager().getActivity("0").getIntent().getStringExtra("url"));
	}

	@Test
	public void zeroPriceAndAProductThatIsGone() throws InterruptedException {
		// A zero price shows the 面议 label instead of an amount.
		assertEquals("面议", text(product("15"), R.id.tv_proPrice));
		// Item 999 is unknown to the server, so the name stays empty and each action below only
		// shows a toast or does nothing.
		ProductInfoActivity a = product("999");
		assertEquals("", text(a, R.id.tv_proName));
		menu(a, "分享");
		assertEquals("对不起，未获取到分享内容！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_loginShops).performClick();
		assertEquals("数据异常，请检查网络~", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_pro_info_chat_by_qq).performClick();
		menu(a, "咨询");
		menu(a, "收藏");
		assertEquals("数据异常，请检查网络~", ShadowToast.getTextOfLatestToast());
		// None of the actions on the unknown item started an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void collectOnceAndNotOwnProducts() throws InterruptedException {
		login(BUYER);
		ProductInfoActivity a = product("1");
		menu(a, "收藏");
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		// The collected row stores the product title and the company name.
		List<VolleyProductListModel.ItemEntity> rows = new CollectionDBHelper(a).getProductList();
		assertEquals(1, rows.size());
		assertEquals("A4复印纸 70克", rows.get(0).getTitle());
		assertEquals("汇商宝示范商贸有限公司", rows.get(0).getCompany());
		menu(a, "收藏");
		assertEquals("您已经收藏过该产品了！", ShadowToast.getTextOfLatestToast());

		// proFlag true marks the product as the user's own, so collecting it is refused and the
		// store still holds one row.
		menu(product(new Intent().putExtra("itemid", "2").putExtra("proFlag", true)), "收藏");
		assertEquals("亲，不能收藏自己的产品哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new CollectionDBHelper(a).getProductList().size());
	}

	@Test
	public void chatWithTheSellerNotWithYourself() throws InterruptedException {
		login(BUYER);
		ProductInfoActivity a = product("1");
		menu(a, "咨询");
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent addresses the seller account from the logged-in buyer, for item 1 in
		// module 5, with the seller's telephone.
		assertEquals("hsb_demo", chat.getStringExtra("touser"));
		assertEquals(BUYER, chat.getStringExtra("fromuser"));
		assertEquals("1", chat.getStringExtra("item"));
		assertEquals("5", chat.getStringExtra("moduleid"));
		assertEquals("0571-88880001", chat.getStringExtra("telephone"));

		// Logging in as USER, the product's own account, while the same screen stays open makes
		// the next consult refuse with a toast.
		login(USER);
		menu(a, "咨询");
		assertEquals("对不起，您不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void qrOfTheSellersShop() throws Exception {
		ProductInfoActivity a = product("1");
		menu(a, "二维码");
		// The QR text carries the shop type and the seller's username, the same form ScanTest
		// feeds to the scanner.
		assertEquals("mbCZHtype=shop&username=hsb_demo", qrText(a));
	}
}
