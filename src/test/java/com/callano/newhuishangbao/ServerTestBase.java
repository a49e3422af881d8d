package com.callano.newhuishangbao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Base of the tests that run the app against the web API replacement (stubs/server): each test
 * gets a fresh server on a free port, reached through the http.proxyHost / http.proxyPort
 * properties.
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

	/** Idles the main looper until cond holds or 10 s have passed; answers cond at the end. */
	protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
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
}
