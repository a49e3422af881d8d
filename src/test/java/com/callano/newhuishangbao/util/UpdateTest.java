/*
 * Runs the update flow against the test server. UpdateManager fetches the newest version, offers a
 * dialog when it is newer than the installed version code, and on confirmation records the
 * download URL and starts UpdateService. The service is built from that start intent and created.
 * It then downloads the package into shopportal.apk under external storage and reports in
 * notification 8242. On failure it shows a toast and notice, deletes the file and stops itself.
 * The helpers keep the needed order: check, confirm, build, create.
 */
package com.callano.newhuishangbao.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.callano.newhuishangbao.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

/** The update check (UpdateManager, as HomeActivity runs it) and the download (UpdateService). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file the tests expect the service to write the download to.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory() + "/shopportal", "shopportal.apk");

	/** Checks for an update from a screen and answers the dialog it offers (null: none within 10 s). */
	private AlertDialog check() throws InterruptedException {
		new UpdateManager(open(Activity.class, null)).checkUpdate();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// If no dialog appeared within the wait, this returns null, which sameVersionOffersNothing
		// relies on.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Confirms the offered update: the service it starts, as in a fresh process, not yet created. */
	private ServiceController<UpdateService> download() throws InterruptedException {
		confirm(check());
		// The progress counter is static, so it is reset here; otherwise a value left by an
		// earlier test would carry into this download.
		UpdateService.loading_process = 0;
		// The service is built but not created, so a test can first stop the server, as the
		// no-network test does.
		return Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService());
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effects, including starting the service, are posted to the main looper,
		// which this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notice() {
		// Looks up the notice by the id the tests expect UpdateService to use.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8242);
	}

	@Test
	public void newerVersionIsOfferedAndConfirmStartsTheDownload() throws Exception {
		AlertDialog dialog = check();
		assertEquals("发现新版本1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("1. 优化搜索体验\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
		confirm(dialog);
		// The download URL points at the test server's own port.
		assertTrue(UpdateManager.downUrl.endsWith(":" + server.port() + "/download/shopportal-1.1.apk"));
		assertEquals("shopportal.apk", UpdateManager.apkName);
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		// With the installed version code set to 2, no dialog is offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertNull(check());
	}

	@Test
	public void downloadedPackageNotSignedLikeTheAppFailsTheSignerCheck() throws Exception {
		ServiceController<UpdateService> service = download().create();
		// the download thread has posted its end and closed the file
		((Thread) ReflectionHelpers.getField(service.get(), "downLoadThread")).join(10000);
		// The server sends plain bytes rather than a signed package, so the file arrives whole but
		// must then fail the signer check.
		assertArrayEquals("unsigned package 1.1".getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
		shadowOf(Looper.getMainLooper()).idle();
		// The progress reached 100 before the check failed, and the notice title then reports the
		// failure.
		assertEquals(100, shadowOf(notice()).getProgress());
		assertEquals("更新失败，请检查网络！", shadowOf(notice()).getContentTitle());
		assertEquals("更新失败，请检查网络！", ShadowToast.getTextOfLatestToast());
		// After the failed check the file is deleted and the service has stopped itself.
		assertFalse(apk.exists());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		// the stall timer ended with the service, so its hint cannot replace the notice
		try {
			((Timer) ReflectionHelpers.getField(service.get(), "timer")).schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
			// fail() means the timer outlived the service.
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void downloadWithoutNetworkShowsTheFailure() throws Exception {
		ServiceController<UpdateService> service = download();
		// Stopping the server before create() makes the download's first connection fail.
		server.stop();
		service.create();
		// The failure is reported from the download thread, so the toast is polled for instead of
		// being read at once.
		assertTrue(waitFor(() -> "更新失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("更新失败，请检查网络！", shadowOf(notice()).getContentTitle());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}
}
