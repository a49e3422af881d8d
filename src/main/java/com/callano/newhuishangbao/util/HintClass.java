/*
 * Plays the device's default notification sound, or vibrates for 500 ms.
 */
package com.callano.newhuishangbao.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * 声音和震动提醒
 */
public class HintClass {

	public static void ring(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone can return null, for example when no default sound is available; then
		// nothing plays.
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public static void vibration(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Needs the vibrate permission in the manifest, or this throws a SecurityException.
		vibrator.vibrate(500);
	}
}
