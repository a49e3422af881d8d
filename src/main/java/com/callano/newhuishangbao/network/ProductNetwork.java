/*
 * Fetches the product banner list and turns each "headimage" entry into a BannerModel holding a
 * title, link, picture and introduction.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductNetwork extends BaseNetwork {
    /**
     * 商品广告
     *
     * @return
     */
    public static List<BannerModel> getAdvertise() {
        // The list is created up front, so the method never returns null. A response without
        // "headimage" gives an empty list, and a parse failure keeps whatever banners were added
        // before it.
        List<BannerModel> list = new ArrayList<BannerModel>();
        String jsonData = commonRequest(UrlUtil.productAdvertise, null);
        Log.i("Application", ">>>>shopAdvertise.jsonData:" + jsonData);
        if (jsonData != null && jsonData.indexOf("headimage") != -1) {
            try {
                JSONObject jo = new JSONObject(jsonData);
                JSONArray jo_arr = jo.getJSONArray("headimage");
                for (int i = 0; i < jo_arr.length(); i++) {
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    BannerModel b = new BannerModel();
                    // optString without a default gives an empty string for a missing key, so an
                    // incomplete banner is still added.
                    b.setTitle(jo_item.optString("title"));
                    b.setLink_url(jo_item.optString("url"));
                    b.setPic_url(jo_item.optString("image_src"));
                    b.setIntroduce(jo_item.optString("introduce"));
                    list.add(b);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
