package com.callano.newhuishangbao.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * 32 lowercase hex digits of the MD5 of the UTF-8 bytes of s.
	 */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The middle 16 of the 32 hex digits.
	 */
	public static String getMD5len16(String s) {
		return getMD5(s).substring(8, 24);
	}
}
