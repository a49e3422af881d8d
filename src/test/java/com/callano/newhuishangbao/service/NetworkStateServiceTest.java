/*
 * Checks that MainActivity starts NetworkStateService and that the service shows a toast on each
 * connectivity broadcast, for both a lost and a regained network. It also checks that leaving the
 * app with back presses stops the service. Robolectric only records service starts, so the test
 * builds the service from the recorded intent before sending any broadcast.
 */
package com.callano.newhuishangbao.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The network watcher: started by the main screen, it tells of lost and regained connections. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	private void network(NetworkInfo.State state) {
		// Sets the active network to Wi-Fi in the given state, then broadcasts the connectivity
		// change. Idling the looper delivers the broadcast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tellsOfLostAndRegainedConnectionUntilTheAppIsLeft() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NetworkStateService.class.getName(), started.getComponent().getClassName());
		// Only create() is run, so whatever reacts to the broadcasts must be set up there.
		ServiceController<NetworkStateService> service = Robolectric.buildService(NetworkStateService.class, started).create();
		network(NetworkInfo.State.DISCONNECTED);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		network(NetworkInfo.State.CONNECTED);
		assertEquals("网络连接成功", ShadowToast.getTextOfLatestToast());

		// Two presses are sent, and only after both must the main screen have asked for the
		// service to stop.
		for (int i = 0; i < 2; i++) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertEquals(NetworkStateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric only records the stop, so the built service is destroyed here.
		service.destroy();
	}
}
