/*
 * Turns a product-list JSON string into AllProductModel objects and stores the paging numbers from
 * the same response in instance fields. A caller runs paraseData first and then reads getTotalnum,
 * getPage and getPageCount from the same instance, because those getters only hold what the last
 * parse wrote.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.AllProductModel;
import com.callano.newhuishangbao.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部商品数据解析
 */
public class AllProductNetwork {
	
	private int totalnum;
	private int page;
	private int pageCount;
	
	/**
	 * Returns null when CommonUtil.isEmpty rejects strJson; otherwise returns an ArrayList. If
	 * parsing stops early on a JSONException, that list holds only the items read so far, and any
	 * paging fields not yet reached keep their earlier values.
	 */
	public Object paraseData(int flag , String strJson){
		ArrayList<AllProductModel> list = null;
		if (!CommonUtil.isEmpty(strJson)) {
			list = new ArrayList<AllProductModel>();
			
			try {
				JSONObject jo = new JSONObject(strJson);
					
				JSONArray ja = jo.getJSONArray("item");
				for (int i = 0; i < ja.length(); i++) {
					
					JSONObject joSon = ja.getJSONObject(i);
					AllProductModel allProductModel = new AllProductModel();
					allProductModel.setItemid(joSon.optString("itemid"));
					allProductModel.setTitle(joSon.optString("title"));
					allProductModel.setPrice(joSon.optString("price"));
					allProductModel.setThumb(joSon.optString("thumb"));
					allProductModel.setElite(joSon.optString("elite"));
					allProductModel.setHits(joSon.optString("hits"));
					list.add(allProductModel);
					
				}
				
				JSONObject joPage = jo.getJSONObject("pages");
				totalnum = joPage.getInt("totalnum");
				page = joPage.getInt("page");
				pageCount = joPage.getInt("pageCount");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		return list;
	}

	public int getTotalnum() {
		return totalnum;
	}
	
	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}
}
