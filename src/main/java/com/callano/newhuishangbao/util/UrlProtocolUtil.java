/*
 * Checks whether a URL points to a shop-portal page and, if the app with package com.breaker.hp is
 * installed, starts that app's splash activity with the URL as an extra. Returns true only when
 * that launch happens.
 */
package com.callano.newhuishangbao.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlProtocolUtil{
	public static boolean match(Context context, String url){
		boolean isMatch = false;
		Pattern p = Pattern
				.compile("((?:b2c|mall).shopportal.example\\/.*)");
		Matcher m = p.matcher(url);
		// find looks for the pattern anywhere in the URL, so any scheme or prefix before the host
		// is accepted.
		if (m.find()) {
			boolean installed = CommonUtil.isApkInstalled(context, "com.breaker.hp");
			if (installed) {
				Intent i = new Intent("android.intent.action.MAIN");
				i.setComponent(new ComponentName("com.breaker.hp", "com.callano.gaoyipinapp.slashscreen.SplashActivity"));
				i.putExtra("com.callano.newhuishangbao_HuiShangBaoJumpUrl", url);
				context.startActivity(i);
				Toast.makeText(context, "正在打开商品详情,请稍后...", Toast.LENGTH_SHORT).show();
				isMatch =true;
			} else {
				Log.e("Application", "Not Installing GaoYiPin.APK");
			}
		}
		return isMatch;
	}
	
}
