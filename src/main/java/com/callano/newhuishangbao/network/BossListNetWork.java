/*
 * Loads the boss-assistant feed for a user, optionally for one date, and builds a two-level
 * result: each BossModel is a group with an addtime and a child list of BossListModel entries. One
 * shared instance is created lazily and handed out by getInstance. Groups are inserted at the
 * front, so the returned list runs in reverse of the server's order.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.BossListModel;
import com.callano.newhuishangbao.model.BossModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BossListNetWork extends BaseNetwork{
	
	private static BossListNetWork bossListNetWork = null;
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static BossListNetWork getInstance(){
		if (bossListNetWork == null) {
			bossListNetWork = new BossListNetWork();
		}
		return bossListNetWork;
	}

	/**
	 * 老板助手列表数据
	 * @param username
	 * @param date
	 */
	public List<BossModel> getBoosListNetWork(String username , String date){
		String result = null;
		
		List<BossModel> list = null;
		
		String url = UrlUtil.BossListUrl + "&uname=" + username ;
		
		// The date filter is added only when CommonUtil.isEmpty says the date has content;
		// otherwise the URL carries only the user name.
		if (!CommonUtil.isEmpty(date)) {
			url += "&date=" + date;
		}
		
		result = commonRequest(url, null);
		
		// A reply of the literal text "null" is treated like no reply. In that case the method
		// returns null rather than an empty list.
		if (result!=null && !"".equals(result) && !"null".equals(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				list = new ArrayList<BossModel>();
				
				JSONArray ja = jo.getJSONArray("item");
				
				for (int i = 0; i < ja.length(); i++) {
					BossModel bossModel = new BossModel();
					
					// These fields use getString, so a missing key throws JSONException and ends
					// the whole parse. Only orderdate is optional, read with optString.
					bossModel.setAddtime(ja.getJSONObject(i).getString("addtime"));
					
					JSONArray jsonArray = ja.getJSONObject(i).getJSONArray("items");
					
					for (int j = 0; j < jsonArray.length(); j++) {
						BossListModel bossListModel = new BossListModel();
						JSONObject JSONObjectitems = jsonArray.getJSONObject(j);
						bossListModel.setApplinkurl(JSONObjectitems.getString("applinkurl"));
						bossListModel.setBigthumb(JSONObjectitems.getString("bigthumb"));
						bossListModel.setIntroduce(JSONObjectitems.getString("introduce"));
						bossListModel.setItemid(JSONObjectitems.getString("itemid"));
						bossListModel.setRead_stutas(JSONObjectitems.getString("read_stutas"));
						bossListModel.setThumb(JSONObjectitems.getString("thumb"));
						bossListModel.setTitle(JSONObjectitems.getString("title"));
						bossListModel.setAddtime(JSONObjectitems.getString("addtime"));
						bossListModel.setOrderdate(JSONObjectitems.optString("orderdate"));
						bossModel.getChildList().add(bossListModel);
					}
					// Inserting at index 0 reverses the order: server groups A, B, C come back as
					// C, B, A. After an error, only the groups already completed are in the list.
					list.add(0,bossModel);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
}
