/*
 * Stand-in for the Sina Weibo SDK's access token, which no registry serves. The sign-in service is
 * not rebuilt; weibo.AccessTokenKeeper builds a token from what a sign-in stored.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token = "";
	/** When the token expires, in milliseconds since the epoch. */
	private long expiresTime;

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** A session is valid while the token is non-empty and not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
