/*
 * Fetches the second-level categories under a given first-level category, choosing the shop or the
 * supply category endpoint from a flag. Each entry becomes a SecondCateModel holding its id and
 * name.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.SecondCateModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondCateNetWork extends BaseNetwork {
    /**
     * 二级分类
     *
     * @param parterid     一级分类父id
     * @param activityFlag "SHOP" 为商铺分类，"SUPPLY" 为供应分类
     * @return
     */
    public static List<SecondCateModel> getSecSupplyCateNetWork(String parterid, String activityFlag) {
        String jsonData = null;
        List<SecondCateModel> data = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("parentid", parterid));
        // activityFlag must not be null, because equals is called on it. Any value other than
        // "SHOP" or "SUPPLY" sends no request and leaves jsonData null.
        if (activityFlag.equals("SHOP")) {
            jsonData = commonRequest(UrlUtil.cmpSecCate, params);
        } else if (activityFlag.equals("SUPPLY")) {
            jsonData = commonRequest(UrlUtil.supplySecCate, params);
        }
        if (!CommonUtil.isEmpty(jsonData)) {
            try {
                JSONObject jo1 = new JSONObject(jsonData);
                JSONArray sec_cate_array = jo1.getJSONArray("item");
                // The list is created only after the "item" array is found, so an unparsable
                // response returns null. A failure inside the loop returns the entries read so
                // far, and a missing catid or catname becomes an empty string.
                data = new ArrayList<SecondCateModel>();
                for (int i = 0; i < sec_cate_array.length(); i++) {
                    JSONObject obj = sec_cate_array.getJSONObject(i);
                    SecondCateModel secondCateModel = new SecondCateModel();
                    secondCateModel.setSecSupplyCatid(obj.optString("catid",""));
                    secondCateModel.setSecSupplyCatname(obj.optString("catname",""));
                    data.add(secondCateModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
