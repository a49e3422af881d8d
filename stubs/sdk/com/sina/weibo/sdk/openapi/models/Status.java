/*
 * Stand-in for the Sina Weibo SDK's status model, which no registry serves. It parses the
 * service's JSON with org.json.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {

	public String created_at;
	public String id;
	public String text;

	/** Null if the text is not a JSON object. */
	public static Status parse(String jsonString) {
		try {
			return parse(new JSONObject(jsonString));
		} catch (JSONException e) {
			return null;
		}
	}

	static Status parse(JSONObject jsonObject) {
		Status status = new Status();
		status.created_at = jsonObject.optString("created_at");
		status.id = jsonObject.optString("id");
		status.text = jsonObject.optString("text");
		return status;
	}
}
