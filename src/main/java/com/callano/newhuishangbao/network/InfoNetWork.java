/*
 * Lists, deletes and timestamp-updates the user's messages, all as form posts through the
 * inherited commonRequest. The list call also writes the server's page count and total into the
 * static UrlUtil.pagecount and UrlUtil.totalnum fields, so those reflect the last page fetched.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表
 */
public class InfoNetWork extends BaseNetwork {

	public static List<MessageItem> getVipInfoListData(
			String username, int currentpage) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page number is sent as text, exactly as the caller passed it.
		params.add(new BasicNameValuePair("page", String.valueOf(currentpage)));
		params.add(new BasicNameValuePair("username", username));
		String jsonData = commonRequest(UrlUtil.myInfoList, params);
		// Null is returned when the reply is empty or has no "item" array. Otherwise the list may
		// hold only the items parsed before an error.
		List<MessageItem> list = null;

		if (!CommonUtil.isEmpty(jsonData)) {
			try {
				JSONObject jo = new JSONObject(jsonData);
				JSONArray ja = jo.getJSONArray("item");
				list = new ArrayList<MessageItem>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joSon = ja.getJSONObject(i);
					MessageItem messageItem = new MessageItem();
					// Each field falls back to "" when its key is absent.
					messageItem.setItemid(joSon.optString("itemid", ""));
					messageItem.setApplinkurl(joSon.optString("applinkurl", ""));
					messageItem.setContent(joSon.optString("content", ""));
					messageItem.setIntroduce(joSon.optString("introduce", ""));
					messageItem.setThumb(joSon.optString("thumb", ""));
					messageItem.setTitle(joSon.optString("title", ""));
					messageItem.setAddtime(joSon.optString("addtime", ""));

					list.add(messageItem);
					
				}
				// The reply is parsed a second time to reach "pages". The paging statics change
				// only if every item parsed without error.
				JSONObject joPage = new JSONObject(jsonData).getJSONObject("pages");
				UrlUtil.pagecount = joPage.getInt("pageCount");
				UrlUtil.totalnum = joPage.getInt("totalnum");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * 删除项目
	 * 
	 * @param itemid
	 * @param username
	 * @return
	 */
	public static String DelInfoCateData(String itemid, String username) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("itemid", itemid));
		params.add(new BasicNameValuePair("username", username));

		return commonRequest(UrlUtil.delMyInfoListItem, params);
	}

	/**
	 * 更新时间戳
	 * 
	 * @param itemidArray
	 * @return
	 */
	public static String updateMyNewsTime(String itemidArray) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The whole itemidArray string is sent under "news_itemids"; the caller decides how the
		// ids are joined.
		params.add(new BasicNameValuePair("news_itemids", itemidArray));
		return commonRequest(UrlUtil.vipUpdateNewsTime, params);

	}
}
