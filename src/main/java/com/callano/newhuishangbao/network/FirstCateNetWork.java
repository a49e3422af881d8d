/*
 * Fetches first-level categories for either shops or suppliers and attaches each one's
 * second-level categories. The children are also flattened into one display string by
 * CommonUtil.dealCateContent. The activity flag picks the endpoint, and the JSON shape is read the
 * same way for both.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.FisrtCateModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取厂商或者供应商一级分类
 */
public class FirstCateNetWork extends BaseNetwork {

	public static List<FisrtCateModel> getSupplyCateNetWork(String activitFlag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String jsonData = null;
		// Only "SHOP" and "SUPPLY" choose an endpoint; any other flag sends no request and leaves
		// jsonData null. A null flag throws NullPointerException at equals.
		if(activitFlag.equals("SHOP")){
			 jsonData = commonRequest(UrlUtil.cmpFirstCate, params);

		}else if(activitFlag.equals("SUPPLY")){
			 jsonData = commonRequest(UrlUtil.supplyCate, params);
		}
		// Stays null unless the reply is nonempty and contains an "item" array.
		List<FisrtCateModel> list = null;

		if (!CommonUtil.isEmpty(jsonData)) {
			try {
				JSONObject jo = new JSONObject(jsonData);
				JSONArray ja = jo.getJSONArray("item");
				list = new ArrayList<FisrtCateModel>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joSon = ja.getJSONObject(i);
					FisrtCateModel supplyModel = new FisrtCateModel();
					// catid falls back to null when absent, while the name and thumb fall back to
					// "".
					supplyModel.setSupplyCatid(joSon.optString("catid", null));
					supplyModel.setSupplyCatname(joSon.optString("catname", ""));
					supplyModel.setSupplyThume(joSon.optString("thumb", ""));

					// getJSONArray makes "child" required. A category without it throws, and the
					// method returns the categories completed before it.
					JSONArray array = joSon.getJSONArray("child");
					for (int j = 0; j < array.length(); j++) {
						JSONObject objectChild = array.getJSONObject(j);
						FisrtCateModel.ChildCate childCate = supplyModel.new ChildCate();
						childCate.setSupplyChildCatid(objectChild.optString("catid", ""));
						childCate.setSupplyChildCatname(objectChild.optString("catname", ""));
						supplyModel.getChildCateArray().add(childCate);
						// 把二级分类或添加到supplyModel的childCateArray
					}
					// 二级分类变成字符串
					String cateContent = CommonUtil.dealCateContent(supplyModel.getChildCateArray());
					supplyModel.setSupplyChildCate(cateContent);

					// 放到list
					list.add(supplyModel);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
