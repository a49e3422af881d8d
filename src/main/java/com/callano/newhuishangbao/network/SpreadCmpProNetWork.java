/*
 * Loads one page of a promoted company's products as CmpProModel objects and records the paging
 * totals in the static UrlUtil.pagecount and UrlUtil.totalnum, which callers read after this
 * returns.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.CmpProModel;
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
 * 推广企业的公司产品网络请求
 * 
 * */
public class SpreadCmpProNetWork extends BaseNetwork{
	
	/**
	 * catid must not be null, since it is compared with equals; the literal "catid" sends only
	 * username and page, while any other value is added as a third parameter.
	 */
	public static List<CmpProModel> getSpreadProData(String catid, int currentPage, String username){
		List<CmpProModel> data = null;
		JSONArray ja = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
		
		String jsonData = null;
		// "catid" means no category filter
		if(catid.equals("catid")){
			jsonData = commonRequest(UrlUtil.managerCmpPro, params);
		}else{
			params.add(new BasicNameValuePair("catid",catid));
			jsonData = commonRequest(UrlUtil.managerCmpPro, params);
		}
		
		// Null means an empty reply; once past here the list exists, so a missing "item" array
		// gives an empty list and a bad entry cuts the list short.
		if(CommonUtil.isEmpty(jsonData)){
			return data;
		}
		
		try {
			data = new ArrayList<CmpProModel>();
			ja = new JSONObject(jsonData).getJSONArray("item");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject object = ja.getJSONObject(i);
				CmpProModel model = new CmpProModel();
				model.setProItemid(object.getString("itemid"));
				model.setProTitle(object.getString("title"));
				model.setProThumb(object.optString("thumb"));
				model.setLinkurl(object.getString("linkurl"));
				data.add(model);
			}
			
			// The paging object is read after the items, so if it is missing the items are still
			// returned but the shared totals keep the previous call's values.
			JSONObject joPage = new JSONObject(jsonData).getJSONObject("pages");
			UrlUtil.pagecount = joPage.getInt("pageCount");
			UrlUtil.totalnum = joPage.getInt("totalnum");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	

}
