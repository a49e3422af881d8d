/*
 * Parses search responses that the caller has already fetched; no request is sent here. paraseData
 * routes each raw string to a parser chosen by a flag constant. The product, shop and info parsers
 * map the JSON onto model classes through FastJsonUtils and record paging figures in this
 * instance's pageCount and totalnum. getPageCount and getTotalnum therefore only reflect a
 * response after one of those parsers has run on the same object. The hot-word, suggestion and
 * price-list parsers read the JSON by hand with org.json.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.model.BwModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchNetWork {
    /**
     * Paging state shared by the three list parsers and overwritten by whichever one ran last. It
     * stays at one page and zero results until a list response has been parsed.
     */
    private int pageCount = 1;
    private int totalnum = 0;

    /**
     * Flags that paraseData switches on to pick a parser; their values run from 10001 to 10007.
     */
    public static final int GetHotSearchFlag = 10001;

    public static final int GetSearchThink = 10002;

    public static final int AddSearchRecord = 10003;

    public static final int GetProductListFlag = 10004;

    public static final int GetShopListFlag = 10005;

    public static final int GetInfoListFlag = 10006;

    public static final int GetBWProductListFlag = 10007;

    public Object paraseData(int flag, String data) {
        // Starts as the raw string, so AddSearchRecord, which has no parser, returns the response
        // unchanged. Any flag not listed returns null instead.
        Object obj = data;
        switch (flag) {
            case GetHotSearchFlag:
                obj= getHotSearch(data);
                break;
            case GetSearchThink:
                obj = getSearchConnect(data);
                break;
            case AddSearchRecord:
                break;
            case GetProductListFlag:
                obj= getProductList(data);
                break;
            case GetShopListFlag:
                obj= getShopList(data);
                break;
            case GetInfoListFlag:
                obj= getInfoListData(data);
                break;
            case GetBWProductListFlag:
                obj= getBwList(data);
                break;
            default:
                obj = null;
                break;
        }
        return obj;
    }

    /**
     * 获取热门搜索
     *
     * @return
     */
    public ArrayList<String> getHotSearch(String data) {
        // Returns null for an empty response and for any JSON error, even one midway through the
        // loop. In that case the partly filled list is discarded on the way to the final return.
        if (!CommonUtil.isEmpty(data)) {
            ArrayList<String> list = null;
            try {
                JSONObject jo = new JSONObject(data);
                JSONArray jo_arr = jo.getJSONArray("item");
                list = new ArrayList<String>();
                for (int i = 0; i < jo_arr.length(); i++) {
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    // optString without a default yields an empty string for an entry with no
                    // "word" key, so that entry still takes a slot.
                    list.add(jo_item.optString("word"));
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONArray getSearchConnect(String data) {
        if (!CommonUtil.isEmpty(data)) {
            try {
                // The whole response must be a top-level JSON array, and it is returned as a
                // JSONArray.
                return new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<VolleyProductListModel.ItemEntity> getProductList(String data) {
        List<VolleyProductListModel.ItemEntity> list = null;
        // This is a plain substring test. Any occurrence of "item", even inside "itemid", lets
        // parsing go ahead; a response without it returns null.
        if (data != null && data.indexOf("item") != -1) {
            try {
                VolleyProductListModel volleyProductListModel = FastJsonUtils
                        .getSingleBean(data,
                                VolleyProductListModel.class);
                // The list is assigned before the paging fields are read, so a paging failure is
                // caught and the items are still returned. For example, if totalnum is "abc",
                // pageCount is updated but totalnum keeps its old value. If "pages" is absent,
                // both keep their old values.
                list = volleyProductListModel.getItem();
                pageCount = volleyProductListModel.getPages().getPageCount();
                totalnum = Integer.parseInt(volleyProductListModel.getPages().getTotalnum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public List<VolleyShopListModel.ItemEntity> getShopList(String data) {
        List<VolleyShopListModel.ItemEntity> list = null;
        if (data != null && data.indexOf("item") != -1) {
            try {
                VolleyShopListModel volleyShopListModel = FastJsonUtils
                        .getSingleBean(data,
                                VolleyShopListModel.class);
                // Uses the same order as getProductList, items first and then paging, so a bad
                // paging block still returns the shop items.
                list = volleyShopListModel.getItem();
                pageCount = volleyShopListModel.getPages().getPageCount();
                totalnum = Integer.parseInt(volleyShopListModel.getPages().getTotalnum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public List<VolleyInfoModel.ItemEntity> getInfoListData(String data) {
        List<VolleyInfoModel.ItemEntity> list = null;
        if (data != null && data.indexOf("item") != -1) {
            try {
                VolleyInfoModel volleyInfoModel = FastJsonUtils
                        .getSingleBean(data,
                                VolleyInfoModel.class);
                list = volleyInfoModel.getItem();
                pageCount = volleyInfoModel.getPages().getPageCount();
                totalnum = Integer.parseInt(volleyInfoModel.getPages().getTotalnum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public List<BwModel> getBwList(String data) {
        List<BwModel> list = null;
        // Unlike getHotSearch, the list exists before parsing and is returned even when parsing
        // fails. Null therefore means only an empty response, and a failure leaves an empty or
        // partly filled list.
        if (!CommonUtil.isEmpty(data)) {
            list = new ArrayList<BwModel>();
            try {
                JSONObject jo = new JSONObject(data);
                JSONArray jo_arr = jo.getJSONArray("item");
                for (int i = 0; i < jo_arr.length(); i++) {
                    BwModel bw = new BwModel();
                    JSONObject jo_item = jo_arr.getJSONObject(i);
                    // getString throws when a key is missing, so an entry lacking any of these
                    // eighteen fields stops the loop. Entries added before it are kept.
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
