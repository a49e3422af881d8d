/*
 * Runs keyword searches for supplies, shops and industry news, plus suggestion, hot-word,
 * in-store-service and price-list requests, and parses each response from BaseNetwork's
 * commonRequest. Keywords are URL-encoded by urlEncode and appended directly to base URLs from
 * UrlUtil. The three paged searches store the page count and total in the static UrlUtil.pagecount
 * and UrlUtil.totalnum, which ProductListNetwork also writes. Those fields hold the figures of
 * whichever call finished last.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.BwModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.UrlUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNetwork extends BaseNetwork {
    /**
     * Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". Any failure, including a null
     * value, is swallowed and returns an empty string, which leaves the keyword out of the URL
     * instead of failing the request.
     */
    public static String urlEncode(String value) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
        }
        return encoded;
    }

    /**
     * 供应搜索
     *
     * @param keyword
     * @return
     */
    public static List<VolleyProductListModel.ItemEntity> getProductList(String keyword, int pageno) {
        // The encoded keyword is appended directly after UrlUtil.searchSupplyList, so that prefix
        // must end where the keyword value begins.
        String url = UrlUtil.searchSupplyList + urlEncode(keyword) + "&page=" + pageno;
        // Starts as an empty list, so this search never returns null; callers test for emptiness
        // instead.
        List<VolleyProductListModel.ItemEntity> list = new ArrayList<VolleyProductListModel.ItemEntity>();
        Log.i("Application", "url:" + url);
        String jsonData = commonRequest(url, null);
        Log.i("Application","jsonData:"+jsonData);
        if (jsonData != null && jsonData.indexOf("item") != -1) {
            try {
                JSONObject jo = new JSONObject(jsonData);
                JSONArray jo_arr = jo.getJSONArray("item");
                for (int i = 0; i < jo_arr.length(); i++) {
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    VolleyProductListModel.ItemEntity p = new VolleyProductListModel.ItemEntity();
                    // Unlike the fields below, these four use getString, which throws when the key
                    // is missing. That ends the loop, keeps earlier entries and skips the paging
                    // update.
                    p.setUsername(jo_item.getString("username"));
                    p.setItemid(jo_item.getString("itemid"));
                    p.setTitle(jo_item.getString("title"));
                    p.setThumb(jo_item.getString("thumb"));
                    // A missing price becomes "-1", and missing leader and king flags become "0",
                    // so every entry carries a value for these fields.
                    p.setPrice(jo_item.optString("price", "-1"));
                    p.setCompany(jo_item.optString("company", "示例商贸公司"));
                    p.setGroup(jo_item.optString("group", "行业标王[1年]"));
                    p.setGroupid(jo_item.optString("groupid", ""));
                    p.setIsleader(jo_item.optString("isleader", "0"));
                    p.setIsking(jo_item.optString("isking", "0"));
                    p.setVip(jo_item.optString("vip", ""));
                    p.setArea(jo_item.optString("area", ""));
                    list.add(p);
                }
                // Paging is read after all items. A missing "pages" block leaves the UrlUtil
                // totals at their previous values, while the items are still returned.
                JSONObject joPage = jo.getJSONObject("pages");
                UrlUtil.pagecount = joPage.getInt("pageCount");
                UrlUtil.totalnum = joPage.getInt("totalnum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 商铺搜索
     *
     * @param keyword
     * @param pageno
     * @return
     */
    public static List<VolleyShopListModel.ItemEntity> getShopList(String keyword, int pageno) {
        String url = UrlUtil.searchShopList + urlEncode(keyword) + "&page=" + pageno;
        List<VolleyShopListModel.ItemEntity> list = new ArrayList<VolleyShopListModel.ItemEntity>();
        Log.i("Application", "url:" + url);
        String jsonData = commonRequest(url, null);
        Log.i("Application", "jsonData:" + jsonData);
        if (jsonData != null && jsonData.indexOf("item") != -1) {
            try {
                // The shop response is mapped in one step by FastJsonUtils. If mapping throws
                // before the assignment, the empty list is returned; if only the paging read
                // fails, the mapped items are kept.
                VolleyShopListModel shopListModel = FastJsonUtils
                        .getSingleBean(jsonData,
                                VolleyShopListModel.class);
                list = shopListModel.getItem();
                UrlUtil.pagecount = shopListModel.getPages().getPageCount();
                // totalnum arrives as a string and is parsed here. A non-numeric value throws
                // NumberFormatException, which is caught below after pagecount has already been
                // updated.
                UrlUtil.totalnum = Integer.parseInt(shopListModel.getPages().getTotalnum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 行业资讯搜索
     *
     * @param keyword
     * @param pageno
     * @return
     */
    public static List<VolleyInfoModel.ItemEntity> getInfoListData(String keyword, int pageno) {
        String url = UrlUtil.searchInfoList + urlEncode(keyword) + "&page=" + pageno;
        List<VolleyInfoModel.ItemEntity> data = new ArrayList<VolleyInfoModel.ItemEntity>();
        String jsonData = commonRequest(url, null);
        if (jsonData != null && jsonData.indexOf("item") != -1) {
            if (!CommonUtil.isEmpty(jsonData)) {
                try {
                    VolleyInfoModel infoModel = FastJsonUtils
                            .getSingleBean(jsonData,
                                    VolleyInfoModel.class);
                    // Follows the same pattern as the shop search: an exception before this
                    // assignment returns the empty list, and a paging failure after it keeps the
                    // mapped items.
                    data = infoModel.getItem();
                    UrlUtil.pagecount = infoModel.getPages().getPageCount();
                    UrlUtil.totalnum = Integer.parseInt(infoModel.getPages().getTotalnum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 搜索联想的网络请求
     *
     * @param term
     * @return
     */
    public static JSONArray getSearchConnect(String term) {
        // The text is joined directly after UrlUtil.searchConnectUrl as "term=" plus the encoded
        // term, so that base must already end with a query separator.
        String url = UrlUtil.searchConnectUrl + "term=" + urlEncode(term);
        String result = commonRequest(url, null);
        if (!CommonUtil.isEmpty(result)) {
            try {
                // The response must be a top-level JSON array; anything else, or an empty
                // response, returns null.
                return new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取热门搜索
     *
     * @return
     */
    public static List<String> getHotSearch() {
        String result = commonRequest(UrlUtil.HotSearchUrl, null);
        if (!CommonUtil.isEmpty(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONArray jo_arr = jo.getJSONArray("item");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < jo_arr.length(); i++) {
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    list.add(jo_item.optString("word"));
                }
                // Any JSON error, even after some words were collected, falls through to return
                // null, so callers see either a complete list or null.
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否到店服务
     *
     * @param kword
     * @return
     */
    public static String getIsShopArrive(String kword) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("kword", kword));
        String result = commonRequest(UrlUtil.ShopArriveUrl, params);
        if (!CommonUtil.isEmpty(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                // Returns the "item" value as a string. An empty response, bad JSON or a missing
                // key all return "", which cannot be told apart from an empty value sent by the
                // server.
                return jo.getString("item");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取谁家便宜
     *
     * @param kword
     * @return
     */
    public static List<BwModel> getBwList(String kword) {
        // The keyword is joined with "&", so UrlUtil.BwListUrl already carries a query string.
        String result = commonRequest(UrlUtil.BwListUrl + "&kword=" + urlEncode(kword), null);
        List<BwModel> list = null;
        if (!CommonUtil.isEmpty(result)) {
            // The list is created before parsing, so null is returned only for an empty response;
            // a JSON failure leaves an empty or partly filled list.
            list = new ArrayList<BwModel>();
            try {
                JSONObject jo = new JSONObject(result);
                JSONArray jo_arr = jo.getJSONArray("item");
                for (int i = 0; i < jo_arr.length(); i++) {
                    BwModel bw = new BwModel();
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    // All eighteen fields use getString, so an entry missing any one of them
                    // throws and stops the loop, keeping the entries added before it.
                    bw.setTitle( jo_item.getString("title"));
                    bw.setPrice( jo_item.getString("price"));
                    bw.setThumb( jo_item.getString("thumb"));
                    bw.setIntroduce( jo_item.getString("introduce"));
                    bw.setCompany( jo_item.getString("company"));
                    bw.setMobile( jo_item.getString("mobile"));
                    bw.setQq( jo_item.getString("qq"));
                    bw.setAreaid( jo_item.getString("areaid"));
                    bw.setUsername( jo_item.getString("username"));
                    bw.setServingyears( jo_item.getString("servingyears"));
                    bw.setVip( jo_item.getString("vip"));
                    bw.setAddress( jo_item.getString("address"));
                    bw.setItemid( jo_item.getString("itemid"));
                    bw.setGroup( jo_item.getString("group"));
                    bw.setMinamount( jo_item.getString("minamount"));
                    bw.setUnit( jo_item.getString("unit"));
                    bw.setGroupid( jo_item.getString("groupid"));
                    bw.setComthumb( jo_item.getString("comthumb"));
                    list.add(bw);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
