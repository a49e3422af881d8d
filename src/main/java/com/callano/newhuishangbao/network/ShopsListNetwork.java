/*
 * Fetches shop data: one shop's detail, parsed into SingleShopModel through FastJsonUtils, and the
 * shop banner list, read by hand from a "headimage" array into BannerModel objects. Both methods
 * pass no parameters to the inherited commonRequest and log the raw reply.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.SingleShopModel;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺模块的网络请求
 * 
 * */
public class ShopsListNetwork extends BaseNetwork {

	public static SingleShopModel getSingleList(String cmpUsername){
		SingleShopModel bean = null;
		String url = UrlUtil.commonUrl+"moduleid=4&action=shop_detail&username="+cmpUsername;
		Log.i("Application", "url:"+url);
		String jsonData = commonRequest(url, null);
		Log.i("Application", "jsonData:"+jsonData);
		// This is a plain substring test on the raw text, so a reply with no "item" anywhere
		// returns null without any parsing, and a failed parse below also leaves null.
		if(null==jsonData || jsonData.indexOf("item")==-1){
			return null;
		}
		try {
			bean = FastJsonUtils.getSingleBean(jsonData, SingleShopModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public static List<BannerModel> getAdvertise(){
		JSONObject jo_obj = null;
		JSONArray jo_arr = null;
		JSONObject jo_item = null;
		List<BannerModel> list = new ArrayList<BannerModel>();
		BannerModel b;
		String jsonData = commonRequest(UrlUtil.shopAdvertise, null);
		Log.i("Application", ">>>>shopAdvertise.jsonData:" + jsonData);

		// Unlike the detail call, this returns an empty list, not null, when there is no reply or
		// no "headimage" text.
		if (null == jsonData || jsonData.indexOf("headimage") == -1) {
			return list;
		}
		try {
			jo_obj = new JSONObject(jsonData);
			jo_arr = jo_obj.getJSONArray("headimage");
			// A parse error partway through keeps the banners already added, so the caller can get
			// a partial list; optString turns missing fields into empty strings.
			for (int i = 0; i < jo_arr.length(); i++) {
				jo_item = jo_arr.getJSONObject(i);
				b = new BannerModel();
				b.setTitle(jo_item.optString("title"));
				b.setLink_url(jo_item.optString("url"));
				b.setPic_url(jo_item.optString("image_src"));
				b.setIntroduce(jo_item.optString("introduce"));
				list.add(b);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
