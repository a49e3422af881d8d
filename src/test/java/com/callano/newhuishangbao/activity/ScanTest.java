/*
 * Tests MipcaActivityCapture by encoding text into a QR image with ZXing, saving it as a PNG, and
 * naming its path in the camera.preview.picture system property before the scanner starts.
 * surfaceCreated is then fired on each preview callback so that decoding begins. Each test feeds
 * one kind of text: a shop code, PC login codes with and without a login, app login codes for the
 * same or another member, and foreign text. The controller field holds the running scanner so that
 * a second scan in a test, and closeScanner, can tear it down; each test calls scan, because
 * closeScanner uses the controller.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scan a QR code (MipcaActivityCapture): the stand-in camera shows a picture of the code made here. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ServerTestBase {
	private ActivityController<MipcaActivityCapture> controller;
	private MipcaActivityCapture scan;

	@After
	public void closeScanner() {
		// Clearing the property stops a later test from seeing a leftover picture.
		System.clearProperty("camera.preview.picture");
		controller.pause().stop().destroy();
	}

	/** Opens the scanner (as HomeActivity's scan button does) with a picture of a QR code of text before its camera. */
	private void scan(String text) throws Exception {
		// ZXing gives a 300 by 300 matrix; a set cell becomes black (0) and a clear one white
		// (0xffffff) in the image.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			}
		}
		File f = File.createTempFile("scan", ".png");
		// The temporary PNG is removed when the JVM exits.
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		System.setProperty("camera.preview.picture", f.getPath());
		// the phone is on silent: no beep (Robolectric cannot close the beep's file descriptor on Java 17)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// A second scan in the same test first takes the earlier scanner through pause, stop and
		// destroy, so only one scanner runs.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
		scan = controller.get();
		// the preview surface appears, as the device's window would make it
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric does not create the surface, so every registered callback is told that it
		// exists, as a device window would.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
	}

	@Test
	public void shopCodeOpensTheShop() throws Exception {
		scan("mbCZHtype=shop&username=lvyuan");
		// The scanner finishing is the sign that it has handled the code.
		assertTrue(waitFor(() -> scan.isFinishing()));
		Intent i = shadowOf(scan).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("lvyuan", i.getStringExtra("username"));
	}

	@Test
	public void pcLoginCodeWhenLoggedOutAsksForTheAppLogin() throws Exception {
		scan(server.pcLoginCodeText());
		assertTrue(waitFor(() -> scan.isFinishing()));
		assertEquals("亲，请先在App端登录哦~", ShadowToast.getTextOfLatestToast());
		// A PC login code with no member logged in shows a toast and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void pcLoginCodeConfirmedWithTheStoredPasswordHash() throws Exception {
		login(USER);
		String code = server.pcLoginCodeText();
		scan(code);
		assertTrue(waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
		Intent i = shadowOf(scan).getNextStartedActivity();
		// The code extra is the text after erid=, so a code ending in erid=abc passes abc.
		assertEquals(code.substring(code.indexOf("erid=") + 5), i.getStringExtra("code"));
		CaptureLogin confirm = open(CaptureLogin.class, i);
		// A wrong stored password makes the confirm fail and keep the screen open; after logging
		// in again, the next confirm succeeds and finishes.
		info().edit().putString("password", "stale").commit();
		confirm.findViewById(R.id.capturelogin_login).performClick();
		assertTrue(waitFor(() -> "登录失败~".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(confirm.isFinishing());
		login(USER);
		confirm.findViewById(R.id.capturelogin_login).performClick();
		assertTrue(waitFor(() -> "登录成功~".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void appLoginCodeLogsInTheScannedMember() throws Exception {
		scan(server.loginQrText(USER));
		assertTrue(waitFor(() -> USER.equals(scan.getVipUserName())));
		// Scanning logs in the member by writing their server password and company into the info
		// preferences.
		assertEquals(server.member(USER).getString("password"), info().getString("password", null));
		assertEquals("汇商宝示范商贸有限公司", info().getString("company", null));

		// Scanning the same member's code again only shows a toast that the member is already
		// logged in.
		scan(server.loginQrText(USER));
		assertTrue(waitFor(() -> scan.isFinishing()));
		assertEquals("您已登录，无需重复登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appLoginCodeOfAnotherMemberSwitchesWhenConfirmed() throws Exception {
		login(BUYER);
		scan(server.loginQrText(USER));
		// When another member is logged in, a confirm dialog appears and the scanner stays open
		// until it is confirmed.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		assertFalse(scan.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_confirm).performClick();
		assertTrue(waitFor(() -> USER.equals(scan.getVipUserName())));
		assertTrue(scan.isFinishing());
	}

	private static SharedPreferences info() {
		// The app's info preferences, where the login data is kept.
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	@Test
	public void otherTextIsRefused() throws Exception {
		scan("http://example.org/");
		assertTrue(waitFor(() -> scan.isFinishing()));
		assertEquals("目前只兼容app内部的二维码!", ShadowToast.getTextOfLatestToast());
		// Foreign text shows a toast and starts nothing.
		assertNull(next());
	}
}
