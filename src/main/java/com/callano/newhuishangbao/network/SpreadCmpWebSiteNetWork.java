/*
 * Fetches the promotion sub-sites as SpreadModel name and link pairs, sending an empty parameter
 * list through the inherited commonRequest.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.SpreadModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *推广分站网络请求
 * 
 * */
public class SpreadCmpWebSiteNetWork extends BaseNetwork{
	
	public static List<SpreadModel> getSpreadWebSiteData(){
		
		List<SpreadModel> data = null;
		JSONArray ja = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String jsonData = commonRequest(UrlUtil.managerWebSite, params);
		
		// Returns null for an empty reply; past this check the list exists, so a missing "item"
		// array gives an empty list and a missing "sitename" or "sitelink" stops the loop with the
		// sites read so far.
		if(CommonUtil.isEmpty(jsonData)){
			return data;
		}
		
		try {
			data = new ArrayList<SpreadModel>();
			ja = new JSONObject(jsonData).getJSONArray("item");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject object = ja.getJSONObject(i);
				SpreadModel model = new SpreadModel();
				model.setName(object.getString("sitename"));
				model.setLinkurl(object.getString("sitelink"));
				
				data.add(model);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
}
