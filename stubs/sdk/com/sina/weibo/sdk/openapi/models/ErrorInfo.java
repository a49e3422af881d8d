/*
 * Stand-in for the Sina Weibo SDK's error model, which no registry serves. It parses the service's
 * error reply ({"error":...,"error_code":...,"request":...}) with org.json. The callers use the
 * result without a null check, so it is never null; fields stay null when the text is not JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String jsonString) {
		ErrorInfo errorInfo = new ErrorInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			errorInfo.error = jsonObject.optString("error");
			errorInfo.error_code = jsonObject.optString("error_code");
			errorInfo.request = jsonObject.optString("request");
		} catch (JSONException e) {
			// not JSON: the fields stay null
		}
		return errorInfo;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
