package com.callano.newhuishangbao.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * 扫码登录二维码内容的解密
 */
public class JKF_Encrypt {

	private static final String KEY = "hsb-qrlogin-key";

	/**
	 * Base64-decodes text and XORs byte i with byte (i mod 16) of the MD5 digest of the key; ""
	 * when text is not valid Base64.
	 */
	public static String passport_decrypt(String text) {
		try {
			byte[] data = Base64.decode(text, Base64.DEFAULT);
			byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8"));
			for (int i = 0; i < data.length; i++) {
				data[i] ^= key[i % 16];
			}
			return new String(data, "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
