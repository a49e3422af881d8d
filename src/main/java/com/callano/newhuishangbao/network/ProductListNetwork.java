/*
 * Loads one supply item's detail, pages through a user's own supply listings, and sends delete and
 * refresh-time requests, all through BaseNetwork's commonRequest. The listing call writes the page
 * count and total into the static fields UrlUtil.pagecount and UrlUtil.totalnum. The paged
 * searches in SearchNetwork overwrite the same fields, so a caller should read them right after
 * the call it cares about.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.model.VolleyProductInfoModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListNetwork extends BaseNetwork {
    /**
     * 供应信息详情
     *
     * @param itemid
     * @return
     */
    public static VolleyProductInfoModel.ItemEntity getInfo(String itemid) {
        VolleyProductInfoModel.ItemEntity p = null;
        // The item id is appended to the query string as given, with no URL encoding, and the
        // request then goes out with no parameters.
        String url = UrlUtil.commonUrl + "moduleid=5&action=sell" + "&itemid=" + itemid;
        Log.i("Application", "url:" + url);
        String jsonData = commonRequest(url, null);
        Log.i("Application", "jsonData:" + jsonData);
        // Returns null when the response has no "item" text or when mapping through FastJsonUtils
        // throws.
        if (jsonData != null && jsonData.indexOf("item") != -1) {
            try {
                VolleyProductInfoModel productInfoModel = FastJsonUtils
                        .getSingleBean(jsonData,
                                VolleyProductInfoModel.class);
                p = productInfoModel.getItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    /**
     * 店铺供应列表
     *
     * @param currentPage
     * @return
     */
    public static List<MessageItem> getVipSupplyListData(String username, int currentPage) {
        List<MessageItem> data = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
        params.add(new BasicNameValuePair("username", username));
        String jsonData = commonRequest(UrlUtil.mySupplyList, params);
        if (!CommonUtil.isEmpty(jsonData)) {
            try {
                // The list is created before parsing, so any non-empty response yields a non-null
                // list. It may be empty if the JSON is malformed or has no "item" array.
                data = new ArrayList<MessageItem>();
                JSONObject jo = new JSONObject(jsonData);
                JSONArray jo_arr = jo.getJSONArray("item");
                for (int i = 0; i < jo_arr.length(); i++) {
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    MessageItem p = new MessageItem();
                    // The owner's username is stored through setCatid, as written. These four
                    // getString reads throw on a missing key, which ends the loop and skips the
                    // paging update; entries already added are kept.
                    p.setCatid(jo_item.getString("username"));
                    p.setItemid(jo_item.getString("itemid"));
                    p.setPro_name(jo_item.getString("title"));
                    p.setPro_pri_url(jo_item.getString("thumb"));
                    // A missing or non-numeric price (a negotiable text) is read as 0, shown as 面议.
                    p.setPro_price(jo_item.optDouble("price", 0.0));
                    // Missing company and group fields fall back to fixed placeholder text rather
                    // than an empty string.
                    p.setPro_text1(jo_item.optString("company", "示例商贸公司"));
                    p.setPro_text2(jo_item.optString("group", "行业标王[1年]"));
                    p.setGroupid(jo_item.optString("groupid", ""));
                    p.setIsleader(jo_item.optString("isleader", ""));
                    p.setIsking(jo_item.optString("isking", ""));
                    p.setVip(jo_item.optString("vip", ""));
                    p.setArea(jo_item.optString("area", ""));
                    data.add(p);
                }
                // Paging is read only after every item has been parsed. If "pages" or either count
                // is missing, the items are still returned but the UrlUtil totals keep their
                // previous values.
                JSONObject joPage = jo.getJSONObject("pages");
                UrlUtil.pagecount = joPage.getInt("pageCount");
                UrlUtil.totalnum = joPage.getInt("totalnum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 删除单条供应信息
     *
     * @param itemid
     * @param username
     * @return
     */
    public static String DelProItemData(String itemid, String username) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("itemid", itemid));
        params.add(new BasicNameValuePair("username", username));
        return commonRequest(UrlUtil.delMyProListItem, params);
    }

    /**
     * 更新供应刷新时间
     *
     * @param itemidArray
     * @return
     */
    public static String updateMyProTime(String itemidArray) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // All ids travel together as one pre-joined string under "sell_itemids", and the raw
        // response is returned.
        params.add(new BasicNameValuePair("sell_itemids", itemidArray));
        return commonRequest(UrlUtil.vipUpdateProTime, params);
    }
}
