/*
 * Stand-in for the Sina Weibo SDK's status list model, which no registry serves. It parses the
 * service's JSON ({"statuses":[...],"total_number":n}) with org.json.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatusList {

	public ArrayList<Status> statusList;
	public int total_number;

	/** Null if the text is not a JSON object. */
	public static StatusList parse(String jsonString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			return null;
		}
		StatusList statuses = new StatusList();
		statuses.total_number = jsonObject.optInt("total_number");
		JSONArray array = jsonObject.optJSONArray("statuses");
		if (array != null) {
			statuses.statusList = new ArrayList<Status>(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					statuses.statusList.add(Status.parse(item));
				}
			}
		}
		return statuses;
	}
}
