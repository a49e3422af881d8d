/*
 * Simulates taps on push notifications by broadcasting the push service's click action with title,
 * content and custom JSON extras, then checks which screen the app starts. click runs the main
 * looper so the receiver handles the broadcast, takes the started intent from the application, and
 * requires the new-task flag. A custom username opens a shop, an itemid opens a product, a link as
 * content opens a web page, and other content opens a text message screen.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push notification click, as the push service broadcasts it, opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent click(String title, String content, String custom) {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", title).putExtra("notification_content", content)
				.putExtra("extra_extra_custom_content", custom));
		// Broadcasts are delivered on the main looper, so it must be idled before any started
		// intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		// Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so its
		// absence fails every click.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return opened;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.vip_top_title)).getText().toString();
	}

	@Test
	public void clickOpensShopProductLinkOrMessage() {
		Intent shop = click("新店开张", "欢迎光临", "{\"username\":\"hsb_demo\"}");
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("hsb_demo", shop.getStringExtra("username"));
		Intent product = click("新品", "新品上架", "{\"itemid\":\"12\"}");
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("12", product.getStringExtra("itemid"));

		String link = "http://www.shop-portal.example/api/app5/show/news-1.html";
		// The link and text screens are built from the returned intent to check what they display.
		Activity page = Robolectric.buildActivity(HomePicDeAty.class, click("展会通知", link, null)).setup().get();
		assertEquals("展会通知", title(page));
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_page_view)).getLastLoadedUrl());

		Activity text = Robolectric.buildActivity(OpenPushActivity.class, click("系统通知", "<b>欢迎</b>使用汇商宝", "")).setup().get();
		assertEquals("系统通知", title(text));
		// HTML tags are stripped from the content, and the time shown has the form year-month-day
		// hour:minute:second.
		assertEquals("欢迎使用汇商宝", ((TextView) text.findViewById(R.id.message)).getText().toString());
		assertTrue(((TextView) text.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// With null content and null custom data, the text screen still opens and shows the title.
		Activity titleOnly = Robolectric.buildActivity(OpenPushActivity.class, click("系统维护", null, null)).setup().get();
		assertEquals("系统维护", title(titleOnly));
	}
}
