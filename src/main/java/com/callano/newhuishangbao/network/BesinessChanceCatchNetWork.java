/*
 * Fetches a user's business-lead capture keywords and can clear that user's capture data, both
 * through the inherited commonRequest. As a side effect, the keyword fetch writes the server's
 * keyword total into the shared CommonUtil.keysum field.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.BesinessChanceCatchModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商机抓取的关键词列表和删除关键词列表
 */
public class BesinessChanceCatchNetWork extends BaseNetwork{
	private String keyword;
	private int id;
	private int sum;

	
	/**
	 * 商机抓取关键词列表
	 * @return
	 */
	public static List<BesinessChanceCatchModel> getKeyWordsData(String userName){
		// The base URL already carries a query string, so the user name is joined with '&'.
		String url = UrlUtil.besinessChanceCatchKeyWords + "&username=" +userName;
		List<BesinessChanceCatchModel> list = new
				ArrayList<BesinessChanceCatchModel>();
			
		// No parameter list is passed; everything the request needs is in the URL.
		String jsonData = commonRequest(url, null);
		
		// The returned list is never null. It stays empty for an empty reply and keeps only the
		// items parsed before any JSONException.
		if (jsonData!=null && !CommonUtil.isEmpty(jsonData)) {
			try {
				JSONObject jo = new JSONObject(jsonData);
				
				JSONArray ja = jo.getJSONArray("item");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joSon = ja.getJSONObject(i);
					BesinessChanceCatchModel b = new BesinessChanceCatchModel();
					b.setId(joSon.optString("id"));
					b.setKeyword(joSon.optString("keyword"));
					b.setSum(joSon.optString("sum"));
					list.add(b);
				}
				// keysum is read after the loop, so it is left unchanged when the item array fails
				// to parse.
				CommonUtil.keysum = jo.getInt("keysum");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return list;
		
	}
	
	public static String clearBesiness(String username){
		// String.format places the user name into the UrlUtil.clearbussin template, and the
		// server's reply is returned without parsing.
		String url = String.format(UrlUtil.clearbussin, username);
		return commonRequest(url, null);
	}

}
