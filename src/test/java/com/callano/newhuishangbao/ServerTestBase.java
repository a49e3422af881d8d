package com.callano.newhuishangbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Base of the tests that run the app against the web API replacement (stubs/server): each test
 * gets a fresh server on a free port, reached through the http.proxyHost / http.proxyPort
 * properties. It also holds the steps the tests share.
 */
public abstract class ServerTestBase {
	/** A member of stubs/server/data.json with a shop, products, news, a gallery, keywords and messages. */
	public static final String USER = "hsb_demo";
	public static final String PASSWORD = "123456";
	/** A member without a shop, who asked USER in the messages of the data. */
	public static final String BUYER = "hsb_buyer";
	public static final String BUYER_PASSWORD = "654321";

	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Idles the main looper until cond holds or 20 s have passed (room for a slow machine); answers cond at the end. */
	protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return cond.getAsBoolean();
	}

	/** Stores a logged-in member in the "info" preferences as LoginActivity does. */
	protected void login(String username) {
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
				.putString("username", username)
				.putString("userPhoto", server.member(username).getString("thumb"))
				.putString("company", server.member(username).getString("company"))
				.putString("password", server.member(username).getString("password"))
				.commit();
	}

	/** Starts a screen with the intent its caller puts, and shows it. */
	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The next activity the app started, or null. */
	protected static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view under root that shows label. */
	private static View find(View root, String label) {
		ArrayList<View> out = new ArrayList<View>();
		root.findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
		return out.get(0);
	}

	protected static void tap(View root, String label) {
		find(root, label).performClick();
	}

	/** Taps the row at position of the list or grid listId. */
	protected static void tap(Activity a, int listId, int position) {
		AdapterView<?> v = a.findViewById(listId);
		v.performItemClick(null, position, 0);
	}

	/** Taps "更多" (or the bar button that holds it) and then a choice of the popup it opens. */
	protected static void menu(Activity a, String label) {
		View more = find(a.getWindow().getDecorView(), "更多");
		(more.hasOnClickListeners() ? more : (View) more.getParent()).performClick();
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label);
	}

	/** A page as the server replacement serves it, fetched through the proxy. */
	protected static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A finger drawn across the view in ten steps, then a second of the main looper. */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
