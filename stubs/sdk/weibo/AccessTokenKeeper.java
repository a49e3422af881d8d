/*
 * Stand-in for the Sina Weibo SDK sample's token keeper, which no registry serves. The sign-in
 * service is a stand-in too: a sign-in stores the token in the SharedPreferences file
 * "com_weibo_sdk_android" (MODE_PRIVATE) under the keys "access_token" (String) and "expires_in"
 * (long, the time the token expires in milliseconds since the epoch). A test stores a token there
 * as a sign-in would; this reads it back.
 */
package weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	/** Never null: with nothing stored the token is empty, so its session is not valid. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}
}
