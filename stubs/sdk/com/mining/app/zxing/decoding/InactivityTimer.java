/*
 * Small working replacement for the barcode scanner's inactivity timer (com.mining.app.zxing, after
 * ZXing's Android client), which no registry serves. It finishes the activity after five minutes
 * without a scan; each onActivity starts the five minutes again and shutdown cancels them. The wait
 * runs on the main looper, so under Robolectric it passes as the test moves the main looper's clock.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
