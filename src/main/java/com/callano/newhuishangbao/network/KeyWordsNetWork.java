/*
 * Covers enterprise-search keyword groups and the search records under them. Groups can be listed,
 * added, updated and deleted; records can be listed, added, deleted and have their alert state
 * changed. Requests go through the inherited commonRequest, mostly as form parameters. The two
 * list calls also write shared statics: the group total into keysum and the paging numbers into
 * totalnum, page and pageCount, so those fields describe only the most recent call.
 */
package com.callano.newhuishangbao.network;

import android.net.Uri;

import com.callano.newhuishangbao.model.BussnessSearchRecordModel;
import com.callano.newhuishangbao.model.KeyWordsModel;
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
 * 企业通搜关键字接口
 */
public class KeyWordsNetWork extends BaseNetwork {
	/**
	 * Group total from the last getKeyWordsList reply; it is 0 until then.
	 */
	public static int keysum=0;
	/**
	 * Paging numbers from the last searchRecordList reply; before any reply, page and pageCount
	 * are 1 and totalnum is 0.
	 */
	public static int totalnum = 0;
	public static int page = 1;
	public static int pageCount = 1;

//	getKeyWordsUrl获取当前用户关键字组列表 
//	getKeyWordsUrl&username=当前用户名
	public static List<KeyWordsModel> getKeyWordsList(String username) {
		List<KeyWordsModel> list = null;
		// The user name is appended by concatenation as given, while changeMessageState encodes
		// its values.
		String result = commonRequest(UrlUtil.getKeyWordsUrl + "&username=" + username, null);
		
		if (!CommonUtil.isEmpty(result)) {
			// The list is created once the reply is nonempty, so a parse error returns an empty or
			// partial list rather than null.
			list = new ArrayList<KeyWordsModel>();
			
			try {
				JSONObject jo = new JSONObject(result);
				JSONArray ja = jo.getJSONArray("item");
				// keysum is set before the loop, so it updates even if a later item fails. A
				// non-numeric value makes Integer.valueOf throw NumberFormatException, which this
				// JSONException catch does not handle.
				keysum = Integer.valueOf(jo.getString("keysum"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joSon = ja.getJSONObject(i);
					KeyWordsModel keyWordsModel = new KeyWordsModel();
					keyWordsModel.setId(joSon.optString("id"));
					keyWordsModel.setKeyword(joSon.optString("keyword"));
					keyWordsModel.setAddtime(joSon.optString("addtime"));
					
					list.add(keyWordsModel);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return list;
		
	}

	// 更新关键组字
	public static String updateKeyWordsList(String username, String keyname,
			String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("keyname", keyname));
		// The id picks the group whose name becomes keyname.
		params.add(new BasicNameValuePair("id", id));
		return commonRequest(UrlUtil.updateKeyWordsUrl, params);
	}

	// 删除组字
	public static String delKeyWordsList(String username, String groupid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		// The group id is sent under the parameter name "id".
		params.add(new BasicNameValuePair("id", groupid));
		return commonRequest(UrlUtil.delKeyWordsUrl, params);
	}

	// 增加组字
	public static String addKeyWordsList(String username, String keyname) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("keyname", keyname));
		return commonRequest(UrlUtil.addKeyWordsUrl, params);
	}

	
	//搜索记录列表
	public static ArrayList<BussnessSearchRecordModel> searchRecordList(String username, String keyid,String currentPage) {
		ArrayList<BussnessSearchRecordModel> list = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("keyid", keyid));
		params.add(new BasicNameValuePair("page", currentPage));
		String result = commonRequest(UrlUtil.userSearchRecordUrl, params);

		if (!CommonUtil.isEmpty(result)) {
			// The paging statics are read before the items, so they update even when an item then
			// fails. If "pages" is missing, the method throws before adding anything and returns
			// an empty list.
			list = new ArrayList<BussnessSearchRecordModel>();

			try {
				JSONObject jo = new JSONObject(result);
				
				JSONObject pagesJo = jo.getJSONObject("pages");
				totalnum = Integer.valueOf(pagesJo.getString("totalnum"));
				page = Integer.valueOf(pagesJo.getString("page"));
				pageCount = Integer.valueOf(pagesJo.getString("pageCount"));

				JSONArray itemJSONArray = jo.getJSONArray("item");

				for (int i = 0; i < itemJSONArray.length(); i++) {
					JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
					BussnessSearchRecordModel BussnessSearchRecordModel = new BussnessSearchRecordModel();
					BussnessSearchRecordModel.setAddtime(itemJSONObject.optString("addtime"));
					BussnessSearchRecordModel.setId(itemJSONObject.optString("id"));
					BussnessSearchRecordModel.setKeyword(itemJSONObject.optString("keyword"));
					BussnessSearchRecordModel.setKeyword_id(itemJSONObject.optString("keyword_id"));
					BussnessSearchRecordModel.setUsername(itemJSONObject.optString("username"));
					
					BussnessSearchRecordModel.setThumb(itemJSONObject.optString("thumb"));
					BussnessSearchRecordModel.setCompany(itemJSONObject.optString("company"));
					// The telephone value is taken from the "link" key.
					BussnessSearchRecordModel.setTelephone(itemJSONObject.optString("link"));
					
					BussnessSearchRecordModel.setFromdev(itemJSONObject.optString("fromdev"));
					
					list.add(BussnessSearchRecordModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	//删除搜索记录
	public static String delSearchRecord(String username, String groupid,String keywords) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		// Both the group id and the keyword are sent, under "groupid" and "keyname".
		params.add(new BasicNameValuePair("groupid", groupid));
		params.add(new BasicNameValuePair("keyname", keywords));
		return commonRequest(UrlUtil.delSearchRecord, params);
	}
	/**
	 * 增加搜索记录
	 * @param fromdev
	 * @param username
	 * @param keyname
	 * @return
	 */
	public static String addSearchRecord(String fromdev,String username, String keyname) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fromdev", fromdev));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("keyname", keyname));
		// fromdev, username and keyname are posted as given, and the raw reply is returned.
		return commonRequest(UrlUtil.addSearchRecord, params);
	}
	
	/**
	 * 关键词报警状态的设置改变
	 * @param b
	 * @param username
	 * @return
	 */
	public static String changeMessageState(BussnessSearchRecordModel b,String username){
		// The values are percent-encoded (UTF-8), so a keyword with a space or '&' keeps the URL whole.
		String url = String.format(UrlUtil.changeSearchRecord, Uri.encode(username),Uri.encode(b.getKeyword()),Uri.encode(b.getId()),Uri.encode(b.getFromdev()));
		// All values travel in the URL, so no form parameters are passed, and the reply comes back
		// unparsed.
		return commonRequest(url, null);
	}

}
