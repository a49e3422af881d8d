/*
 * Stand-in for the Sina Weibo SDK's request failure, which no registry serves. Its message is the
 * service's error reply (JSON), which ErrorInfo parses.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
