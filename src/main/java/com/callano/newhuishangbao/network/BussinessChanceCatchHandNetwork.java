/*
 * Reads the business-lead capture conversation between a user and a sender, and deletes capture
 * records by id. Both calls fill a UrlUtil template with String.format, log the URL and send it
 * through the inherited commonRequest with no parameter list.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.BussinessChanceCatchHandModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BussinessChanceCatchHandNetwork extends BaseNetwork {

	/**
	 * 商机抓取的对话列表
	 * @param fromuser
	 * @param username
	 * @return
	 */
	public static List<BussinessChanceCatchHandModel> getList(String fromuser , String username){
		// The list is never null. On an empty reply it stays empty, and after a JSONException it
		// holds the entries parsed so far.
		List<BussinessChanceCatchHandModel> list = new ArrayList<BussinessChanceCatchHandModel>();
		// String.format renders a null argument as the text "null", so a null user name is
		// replaced with "" before formatting.
		if (username == null) {
			username = "";
		}
		// The user name fills the template first and fromuser second.
		String url = String.format(UrlUtil.bussiness_list, username, fromuser);
		Log.i("Application", "商机抓手对话列表地址：" + url);
		String str = commonRequest(url, null);
		if (!CommonUtil.isEmpty(str)) {
			try {
				JSONObject jo = new JSONObject(str);
				
				JSONArray ja = jo.getJSONArray("item");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joo = ja.getJSONObject(i);
					BussinessChanceCatchHandModel b = new BussinessChanceCatchHandModel();
					// Every field is read with optString, so a missing key yields "" and never
					// drops the entry.
					b.setId(joo.optString("id"));
					b.setItemid(joo.optString("itemid"));
					b.setModuleid(joo.optString("moduleid"));
					b.setFromuser(joo.optString("fromuser"));
					b.setTouser(joo.optString("touser"));
					b.setReadstatus(joo.optString("readstatus"));
					b.setStatus(joo.optString("status"));
					b.setReplytime(joo.optString("replytime"));
					b.setContent(joo.optString("content"));
					b.setFromdev(joo.optString("fromdev"));
					b.setTodev(joo.optString("todev"));
					b.setTousertelephone(joo.optString("tousertelephone"));
					b.setTitle(joo.optString("title"));
					b.setPrice(joo.optString("price"));
					b.setCompany(joo.optString("company"));
					b.setThumb(joo.optString("thumb"));
					b.setKeyword(joo.optString("keyword"));
					list.add(b);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 删除商机抓取数据
	 * @param id
	 * @return
	 */
	public static String del(String id){
		// The id fills the UrlUtil.delbussin template, and the raw server reply is returned for
		// the caller to interpret.
		String url = String.format(UrlUtil.delbussin, id);
		Log.i("Application", url);
		return commonRequest(url, null);
	}
}
