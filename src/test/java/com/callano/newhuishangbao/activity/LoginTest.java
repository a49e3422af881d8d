/*
 * Drives LoginActivity against the test server. tryLogin fills both fields, taps login and returns
 * the toast that follows, so each case checks the message, and the successful one also checks what
 * was stored for the member. The register case follows the register WebView to its form, posts the
 * form directly with HttpURLConnection, then logs in as the new member.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in (LoginActivity) and register (its link to RegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {
	private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

	private String tryLogin(String user, String pw) throws InterruptedException {
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(pw);
		// Reset so that a toast from an earlier try is not returned. A null result means no toast
		// came within the wait.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginStoresTheMember() throws Exception {
		assertEquals("登陆成功！", tryLogin(USER, PASSWORD));
		assertTrue(login.isFinishing());
		SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
		assertEquals("汇商宝示范商贸有限公司", info.getString("company", null));
		assertEquals(server.member(USER).getString("thumb"), info.getString("userPhoto", null));
		// The stored password is MD5 applied twice to the plain text.
		assertEquals(MD5.getMD5(MD5.getMD5(PASSWORD)), info.getString("password", null));
		// A separately built ChatActivity reports the logged-in name, so the login is visible to
		// other screens.
		assertEquals(USER, Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("sendViewFlag", "f"))
				.create().get().getVipUserName());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		// A user name of a single space is refused like an empty one.
		assertEquals("用户名不能为空！", tryLogin(" ", PASSWORD));
		assertEquals("密码不能为空！", tryLogin(USER, ""));
		// Another member's password for USER gets the wrong-password reply.
		assertEquals("密码错误", tryLogin(USER, BUYER_PASSWORD));
		assertFalse(login.isFinishing());
		// After failed tries the screen stays open and no user name is stored.
		assertEquals("", login.getVipUserName());
	}

	@Test
	public void aMemberRegisteredOnTheSitesPageCanLogIn() throws Exception {
		login.findViewById(R.id.btn_login_register).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity reg = open(RegisterActivity.class, next);
		String url = shadowOf((WebView) reg.findViewById(R.id.web_page_view)).getLastLoadedUrl();
		assertEquals(UrlUtil.RigisterUrl, url);
		// the form the page shows, submitted as the WebView would
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page(url));
		assertTrue(action.find());
		// The form body is not URL-encoded; the values here need no encoding.
		assertTrue(post(action.group(1), "username=new_shop&password=abc123&company=X&mobile=1").contains("注册成功"));
		assertEquals("登陆成功！", tryLogin("new_shop", "abc123"));
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream reads the reply as UTF-8. For an error status, HttpURLConnection throws
		// an IOException instead.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
