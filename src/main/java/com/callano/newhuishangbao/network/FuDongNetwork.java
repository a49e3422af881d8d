/*
 * Queries the floating icon's unread counts and returns them as a two-slot array: index 0 from
 * "mnoread" and index 1 from "snoread". getUnreadSearch calls it and returns only the second
 * count.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮动图标的接口
 */
public class FuDongNetwork extends BaseNetwork {
	
	public static int[] getUnread(String username , String dev){
		int[] unreadArr = new int[2];
		if (username == null) {
			username = "";
		}
		String url = String.format(UrlUtil.unread_message, username , dev);
		// The fx flag is "t" when a user name is present and "f" when the name is empty.
		if (username.length()>0) {
			url += "&fx=t";
		}else {
			url += "&fx=f";
		}
		String str = commonRequest(url, null);
		Log.i("Application", "浮动图标查询到的未读消息数量：" + str + "\n地址：" + url);
		if (!CommonUtil.isEmpty(str)) {
			try {
				JSONObject jo = new JSONObject(str);
				JSONObject joo = jo.getJSONObject("item");
				try {
					// A missing or non-numeric value makes parseInt throw, which is logged. A
					// failure on the second value keeps the first: mnoread "3" with snoread ""
					// gives {3, 0}.
					unreadArr[0] = Integer.parseInt(joo.optString("mnoread"));
					unreadArr[1] = Integer.parseInt(joo.optString("snoread"));
				} catch (Exception e) {
					Log.e("Application", "未读消息读取错误：" + e.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return unreadArr;
	}
	
	public static int getUnreadSearch(String username , String dev){
		return getUnread(username, dev)[1];
	}
}
