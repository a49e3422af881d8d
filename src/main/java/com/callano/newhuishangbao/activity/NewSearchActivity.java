/*
 * Runs a search screen with three search types: products, companies and news. On open it loads hot
 * words into a grid and the local search history into the list, and typing fetches suggestions. A
 * search goes out under the type held as the left button's tag, and the keyword is logged both on
 * the server and in a local database. Every request passes through commitData, whose callback
 * switches on an integer flag to parse and show the reply. Shared fields tie the flow together:
 * page, keyword, the result lists and isSearchThink, which stops text set by code from fetching
 * suggestions.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.BWProductListAdapter;
import com.callano.newhuishangbao.adapter.HotSearchAdapter;
import com.callano.newhuishangbao.adapter.InfoListAdapter;
import com.callano.newhuishangbao.adapter.SearchConnectAdapter;
import com.callano.newhuishangbao.adapter.SearchRecordAdapter;
import com.callano.newhuishangbao.adapter.ShopsListAdapter;
import com.callano.newhuishangbao.dbhelper.SearchRecordDBHelper;
import com.callano.newhuishangbao.model.BwModel;
import com.callano.newhuishangbao.model.SearchRecordModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.network.NewSearchNetWork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MyDialogForCart;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Serves as its own listener for button clicks, pull-down refresh and pull-up load; the list
 * view's tag records what it currently shows (1 history, 2 products, 3 companies, 4 news, 5
 * suggestions).
 */
public class NewSearchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    /**
     * Alias of this activity, passed as the Context to views, adapters, the dialog helper and the
     * request queue.
     */
    private NewSearchActivity context=NewSearchActivity.this;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridView gridView;
    private ListView listView;
    private LinearLayout btn_new_cate_list;
    private ImageButton btn_scan;
    private Button btn_search_left;
    private EditText cate_search;
    private LinearLayout ll_rightFun;
    private Button btn_search_product;
    private Button btn_search_shop;
    private Button btn_search_infomation;
    private NewSearchNetWork newSearchNetWork;
    private SearchRecordDBHelper searchRecordDBHelper;
    private View footerView;
    /**
     * Filled in onCreate and sent as "fromdev" with every server-side search record.
     */
    private String devId = "";
    /**
     * One-based page of the current search: set to 1 by each new search or refresh, raised by
     * onLoad and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Trimmed text of the current search; btn_search_right_click reads it, so each caller sets it
     * first.
     */
    private String keyword;
    /**
     * Product results gathered over all loaded pages; BWProductListAdapter gets both this and
     * bwlist, so one adapter shows both product feeds.
     */
    private List<VolleyProductListModel.ItemEntity> list;
    private List<VolleyShopListModel.ItemEntity> listShop;
    private List<VolleyInfoModel.ItemEntity> listInfo;
    private List<BwModel> bwlist;
    /**
     * Each adapter is built on its type's first reply and reused after that, so later pages only
     * notify it of new rows.
     */
    private BWProductListAdapter bwProductListAdapter;
    private ShopsListAdapter shopsListAdapter;
    private InfoListAdapter infoListAdapter;
    /**
     * While true, each text change fetches suggestions; it is set false before code writes into
     * the field and back to true when any reply or error arrives.
     */
    private boolean isSearchThink = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsearch);
        devId = CommonUtil.getDevId(context);
        // Views must exist before initData sets the button tag, and the lists must exist before
        // any reply can fill them.
        findView();
        list = new ArrayList<>();
        bwlist = new ArrayList<>();
        listShop = new ArrayList<>();
        listInfo = new ArrayList<>();
        newSearchNetWork = new NewSearchNetWork();
        searchRecordDBHelper = new SearchRecordDBHelper(context);
        // initData runs before the keyword search below, so that search goes out under the type
        // from the intent.
        initData();
        getHotSearch();
        getSearchRecord();
        // A search link of the home page hands its keyword over, already decoded.
        keyword = getIntent().getStringExtra("keyword");
        if (!CommonUtil.isEmpty(keyword)) {
            // setText fires onTextChanged at once, so the flag must be false first or a suggestion
            // request would race the search.
            isSearchThink = false;
            cate_search.setText(keyword);
            btn_search_right_click(null);
        }
    }

    /**
     * Maps the "search_type" extra to a tag and label: for example 2 gives tag "shop", so later
     * searches hit the company list; a missing extra (-1) or other values keep the layout's own
     * tag.
     */
    public void initData() {
        int ty = getIntent().getIntExtra("search_type", -1);
        if (ty > 0) {
            switch (ty) {
                case 1:
                    btn_search_left.setTag("sell");
                    btn_search_left.setText("找产品");
                    break;
                case 2:
                    btn_search_left.setTag("shop");
                    btn_search_left.setText("找公司");
                    break;
                case 3:
                    btn_search_left.setTag("news");
                    btn_search_left.setText("找新闻");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the stored history in the list; the adapter is cleared first, and a null result from
     * the helper leaves the list empty.
     */
    private void getSearchRecord() {
        listView.setAdapter(null);
        List<SearchRecordModel> list = searchRecordDBHelper.searchRecord();
        if (list != null) {
            if (list.size() > 0) {
                // The clear-history footer is shown only when at least one record exists, and
                // once: the history may be shown again while it is still on the list.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
            } else {
                listView.removeFooterView(footerView);
            }
            listView.setTag(1);
            // History is a single page, so both pull gestures are turned off until a search result
            // turns them on again.
            swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
            listView.setAdapter(new SearchRecordAdapter(context, list));
        }
    }

    /**
     * Sent with an empty form body; the reply comes back under flag 10001 and fills the grid.
     */
    private void getHotSearch() {
        Map<String, String> params = new HashMap<>();
        commitData(10001, UrlUtil.HotSearchUrl, params);
    }

    private void findView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);
        btn_new_cate_list = (LinearLayout) findViewById(R.id.btn_new_cate_list);
        btn_scan = (ImageButton) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);
        btn_search_left = (Button) findViewById(R.id.btn_search_left);
        cate_search = (EditText) findViewById(R.id.cate_search);
        btn_search_product = (Button) findViewById(R.id.btn_search_product);
        btn_search_shop = (Button) findViewById(R.id.btn_search_shop);
        btn_search_infomation = (Button) findViewById(R.id.btn_search_infomation);
        ll_rightFun = (LinearLayout) findViewById(R.id.ll_rightFun);
        // Inflated once and reused; a click wipes the stored history and reloads it, and the
        // now-empty history takes the footer away.
        footerView = View.inflate(context, R.layout.searchlistvie_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchRecordDBHelper.cleanSearchRecord();
                getSearchRecord();
            }
        });
        btn_new_cate_list.setOnClickListener(this);
        btn_search_product.setOnClickListener(this);
        btn_search_shop.setOnClickListener(this);
        btn_search_infomation.setOnClickListener(this);
        cate_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keywords = charSequence.toString().trim();
                // Typing exactly this digit string opens the version dialog instead of fetching
                // suggestions.
                if ("12345678901234567890".equals(keywords)) {
                    getVersionInfo();
                    return;
                }
                // Non-empty text fetches suggestions only while isSearchThink holds; clearing the
                // field brings back the hot-word grid and the history.
                if (!CommonUtil.isEmpty(keywords)) {

                    if (isSearchThink) {
                        // The term is form-encoded into the query, so "red cup" is sent as
                        // "red+cup".
                        String url = UrlUtil.searchConnectUrl + "term=" + urlEncode(keywords);
                        Map<String, String> params = new HashMap<>();
                        commitData(10002, url, params);
                    }
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    getSearchRecord();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 对URL参数进行UTF-8编码
     *
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        // Encodes with UTF-8 form rules; any exception, such as from a null argument, makes it
        // return an empty string.
        String s = "";
        try {
            s = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Shows the package's version name and code in a dialog; a missing package is only logged.
     */
    public void getVersionInfo() {
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
            final MyDialogForCart dialog = new MyDialogForCart(context, R.style.dialogstyle);
            dialog.setContentView(R.layout.dialog_for_bussinesslist);
            dialog.setCanceledOnTouchOutside(true);
            TextView contentTextView = (TextView) dialog.findViewById(R.id.contentTextView);
            contentTextView.setText("版本名：" + versionName + "\n版本号：" + versionCode);
            ((TextView) dialog.findViewById(R.id.titleTextView)).setText("应用版本");
            // Only one button is left visible, and it just closes the dialog.
            dialog.findViewById(R.id.btn_mark_sure_cancel_del).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_mark_sure_del_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the panel holding the three search-type buttons.
     */
    public void btn_search_left_click(View v) {
        if (ll_rightFun.getVisibility() == View.GONE) {
            ll_rightFun.setVisibility(View.VISIBLE);
        } else {
            ll_rightFun.setVisibility(View.GONE);
        }
    }

    /**
     * The type buttons copy their label and tag onto the left button and hide the panel; searchHot
     * and searchRecord call this method directly with a type button to reuse that path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_product:
                btn_search_left.setText(btn_search_product.getText());
                btn_search_left.setTag("sell");
                ll_rightFun.setVisibility(View.GONE);
                break;
            case R.id.btn_search_shop:
                btn_search_left.setText(btn_search_shop.getText());
                btn_search_left.setTag("shop");
                ll_rightFun.setVisibility(View.GONE);
                break;
            case R.id.btn_search_infomation:
                btn_search_left.setText(btn_search_infomation.getText());
                btn_search_left.setTag("news");
                ll_rightFun.setVisibility(View.GONE);
                break;
            case R.id.btn_new_cate_list:
                finish();
                break;
            // Searches the field's trimmed text; empty input gives a prompt and sends nothing.
            case R.id.btn_scan:
                //执行搜索
                keyword = cate_search.getText().toString().trim();
                if (keyword.length() == 0) {
                    Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_LONG).show();
                    return;
                }
                // Starting at page 1 makes the reply clear the earlier results instead of
                // appending to them.
                page=1;
                btn_search_right_click(null);
                break;
            default:
                break;
        }
    }

    /**
     * Queues a Volley POST whose form body is the caller's map; the flag picks how the reply is
     * parsed and shown. Replies may come back in any order, which is why the product reply and its
     * second feed each handle a missing adapter.
     */
    public void commitData(final int flag, String url, final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Runs for every flag, including 10003 which has no case: the grid is
                        // hidden and both spinners stop.
                        isSearchThink = true;
                        gridView.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoading(false);
                        switch (flag) {
                            case 10001:
                                DialogUtil.getInstance().cancle();
                                // Hot words; getHotWords shows the grid again if any came back.
                                ArrayList<String> tempList = (ArrayList) newSearchNetWork.paraseData(flag, s);
                                getHotWords(tempList);
                                break;

                            case 10002:
                                // Suggestions get a fresh adapter each time; a null parse leaves
                                // the list as it was.
                                JSONArray ja = (JSONArray) newSearchNetWork.paraseData(flag, s);
                                if (ja != null) {
                                    listView.setTag(5);
                                    listView.removeFooterView(footerView);
                                    listView.setAdapter(new SearchConnectAdapter(context, ja));
                                }
                                break;

                            case 10004:
                                DialogUtil.getInstance().cancle();
                                List<VolleyProductListModel.ItemEntity> tempProList = (List) newSearchNetWork.paraseData(flag, s);
                                // Page 1 replaces the old results and later pages append, so pages
                                // 1 and 2 with 20 rows each leave 40 rows.
                                if (page == 1) {
                                    list.clear();
                                }
                                if (tempProList != null) {
                                    list.addAll(tempProList);
                                    if (bwProductListAdapter == null) {
                                        bwProductListAdapter = new BWProductListAdapter(context, list, bwlist);
                                        listView.setAdapter(bwProductListAdapter);
                                    } else {
                                        // On page 1 the adapter is set again because history or
                                        // suggestions may have taken over the list since.
                                        if (page == 1) {
                                            listView.setAdapter(bwProductListAdapter);
                                        }
                                        bwProductListAdapter.notifyDataSetChanged();
                                    }
                                    // An empty page keeps the rows already shown and only tells
                                    // the user there are no more.
                                    if (tempProList.size() == 0) {
                                        Toast.makeText(context, "亲~，没有更多数据了。", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Marks product mode and turns both gestures back on, since
                                // history turned them off.
                                listView.setTag(2);
                                swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                                listView.removeFooterView(footerView);
                                break;

                            case 10005:
                                DialogUtil.getInstance().cancle();
                                // Company results, handled just like products but with their own
                                // list, adapter and tag 3.
                                List<VolleyShopListModel.ItemEntity> tempListShop = (List) newSearchNetWork.paraseData(flag, s);
                                if (page == 1) {
                                    listShop.clear();
                                }
                                if (tempListShop != null) {
                                    listShop.addAll(tempListShop);
                                    if (shopsListAdapter == null) {
                                        shopsListAdapter = new ShopsListAdapter(context, listShop);
                                        listView.setAdapter(shopsListAdapter);
                                    } else {
                                        if (page == 1) {
                                            listView.setAdapter(shopsListAdapter);
                                        }
                                        shopsListAdapter.notifyDataSetChanged();
                                    }
                                    if (tempListShop.size() == 0) {
                                        Toast.makeText(context, "亲~，没有更多数据了。", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                listView.setTag(3);
                                swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                                listView.removeFooterView(footerView);
                                break;

                            case 10006:
                                DialogUtil.getInstance().cancle();
                                // News results, handled just like products but with their own
                                // list, adapter and tag 4.
                                List<VolleyInfoModel.ItemEntity> tempListInfo = (List) newSearchNetWork.paraseData(flag, s);
                                if (page == 1) {
                                    listInfo.clear();
                                }
                                if (tempListInfo != null) {
                                    listInfo.addAll(tempListInfo);
                                    if (infoListAdapter == null) {
                                        infoListAdapter = new InfoListAdapter(context, listInfo);
                                        listView.setAdapter(infoListAdapter);
                                    } else {
                                        if (page == 1) {
                                            listView.setAdapter(infoListAdapter);
                                        }
                                        infoListAdapter.notifyDataSetChanged();
                                    }
                                    if (tempListInfo.size() == 0) {
                                        Toast.makeText(context, "亲~，没有更多数据了。", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                listView.setTag(4);
                                swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                                listView.removeFooterView(footerView);
                                break;

                            case 10007:
                                DialogUtil.getInstance().cancle();
                                // Second product feed, sent only with page 1; bwlist is cleared
                                // only when parsing returned a list.
                                List<BwModel> tempBwListPro = (List) newSearchNetWork.paraseData(flag, s);
                                if (tempBwListPro != null) {
                                    if (page == 1) {
                                        bwlist.clear();
                                    }
                                    bwlist.addAll(tempBwListPro);
                                    // If this reply beats the 10004 reply, it builds the shared
                                    // adapter over the still-empty list and bwlist and sets
                                    // product mode.
                                    if (bwProductListAdapter == null) {
                                        bwProductListAdapter = new BWProductListAdapter(context, list, bwlist);
                                        listView.setTag(2);
                                        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                                        listView.removeFooterView(footerView);
                                        listView.setAdapter(bwProductListAdapter);
                                    } else {
                                        if (page == 1) {
                                            listView.setAdapter(bwProductListAdapter);
                                        }
                                        bwProductListAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the suggestion flag and loading dialog are reset like on success.
                isSearchThink = true;
                DialogUtil.getInstance().cancle();
                // A failed later page of a search is asked for again by the next pull.
                if ((flag == 10004 || flag == 10005 || flag == 10006) && page > 1) {
                    // For example, onLoad raises page from 2 to 3, the request fails, and page
                    // drops back to 2.
                    page--;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Every request goes through the one app-wide queue from SingleRequestQueue.
        SingleRequestQueue.getSingleQueue(context).add(stringRequest);
    }

    /**
     * Puts a header label at index 0 of the same list, so ["a","b"] shows three cells; a null or
     * empty list hides the grid.
     */
    private void getHotWords(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            list.add(0, "热门搜索");
            HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(context, list);
            gridView.setAdapter(hotSearchAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 按当前搜索类型发起搜索并保存搜索记录
     *
     * @param v
     */
    public void btn_search_right_click(View v) {
        // The history footer must not stay under search results.
        listView.removeFooterView(footerView);
        // Logged on the server for every call, so loading a later page or refreshing logs the
        // keyword again.
        addSearchRecord(keyword);
        // The dialog is closed by the reply or error of the requests sent here.
        DialogUtil.getInstance().createDialog(context);
        // The left button must carry a tag before any search; a tag other than the three known
        // values sends no list request but is still recorded.
        if (btn_search_left.getTag().equals("sell")) {
            //搜产品
            String url = UrlUtil.searchSupplyList + urlEncode(keyword) + "&page=" + page;
            Map<String, String> params = new HashMap<>();
            commitData(10004, url, params);
            String bwUrl = UrlUtil.BwListUrl + "&kword=" + urlEncode(keyword);
            // The second request reuses the same empty params map and carries only the keyword,
            // not the page, so it is sent with the first page only.
            if (page == 1) {
                commitData(10007, bwUrl, params);
            }
        } else if (btn_search_left.getTag().equals("shop")) {
            //搜公司
            String url = UrlUtil.searchShopList + urlEncode(keyword) + "&page=" + page;
            Map<String, String> params = new HashMap<>();
            commitData(10005, url, params);
        } else if (btn_search_left.getTag().equals("news")) {
            //搜新闻
            String url = UrlUtil.searchInfoList + urlEncode(keyword) + "&page=" + page;
            Map<String, String> params = new HashMap<>();
            commitData(10006, url, params);
        }
        //添加数据库
        if (!searchRecordDBHelper.isHave(keyword, (String) btn_search_left.getTag())) {//判断是否已经存在，否则添加
            SearchRecordModel searchRecordModel = new SearchRecordModel();
            searchRecordModel.setName(keyword);
            // Time is stored as milliseconds since the epoch, in text form.
            searchRecordModel.setTime(System.currentTimeMillis() + "");
            // The stored tag lets searchRecord restore the search type later.
            searchRecordModel.setTag(btn_search_left.getTag() + "");
            searchRecordDBHelper.insertRecord(searchRecordModel);
        }
    }

    /**
     * Posts the device id, user name and keyword under flag 10003; no case handles that reply.
     */
    private void addSearchRecord(String keyword) {
        //新增搜索关键词记录
        Map<String, String> params = new HashMap<>();
        params.put("fromdev", devId);
        params.put("username", getVipUserName());
        params.put("keyname", keyword);
        commitData(10003, UrlUtil.addSearchRecord, params);
    }

    /**
     * Searching a hot word always switches to product search first.
     */
    public void searchHot(String keywords) {
        isSearchThink = false;
        onClick(btn_search_product);
        cate_search.setText(keywords);
        // Puts the cursor after the inserted text.
        cate_search.setSelection(keywords.length());
        keyword = cate_search.getText().toString().trim();
        if (keyword.length() == 0) {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_LONG).show();
            return;
        }
        page = 1;
        btn_search_right_click(null);
    }

    /**
     * Restores both the search type and the text from a history entry; an unknown tag leaves type
     * and field as they are and searches whatever text is there.
     */
    public void searchRecord(SearchRecordModel searchRecordModel) {
        String tag = searchRecordModel.getTag();
        isSearchThink = false;
        if (tag.equals("sell")) {
            onClick(btn_search_product);
            cate_search.setText(searchRecordModel.getName());
            cate_search.setSelection(searchRecordModel.getName().length());
        } else if (tag.equals("shop")) {
            onClick(btn_search_shop);
            cate_search.setText(searchRecordModel.getName());
            cate_search.setSelection(searchRecordModel.getName().length());
        } else if (tag.equals("news")) {
            onClick(btn_search_infomation);
            cate_search.setText(searchRecordModel.getName());
            cate_search.setSelection(searchRecordModel.getName().length());
        }
        keyword = cate_search.getText().toString().trim();
        if (keyword.length() == 0) {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_LONG).show();
            return;
        }
        page = 1;
        btn_search_right_click(null);
    }

    /**
     * Opens the product detail screen for a row from the second product feed.
     */
    public void topItemClick(BwModel bwModel) {
        Intent it = new Intent(context, ProductInfoActivity.class);
        it.putExtra("name", bwModel.getTitle());
        it.putExtra("price", bwModel.getPrice());
        it.putExtra("itemid", bwModel.getItemid());
        it.putExtra("text1", bwModel.getCompany());
        it.putExtra("text2", bwModel.getGroup());
        startActivity(it);
    }

    /**
     * Sends the same extras as topItemClick, so both feeds open the same detail screen.
     */
    public void productItemClick(VolleyProductListModel.ItemEntity productListModel) {
        VolleyProductListModel.ItemEntity p = productListModel;
        Intent it = new Intent(context, ProductInfoActivity.class);
        it.putExtra("name", p.getTitle());
        it.putExtra("price", p.getPrice());
        it.putExtra("itemid", p.getItemid());
        it.putExtra("text1", p.getCompany());
        it.putExtra("text2", p.getGroup());
        startActivity(it);
    }

    /**
     * Opens the company screen with the given keywords as its extra.
     */
    public void arriveShop(String keywords) {
        Intent intent = new Intent(context, ShopInfoActivity.class);
        intent.putExtra("keywords", keywords);
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // Compares the page with newSearchNetWork's page count: page 2 of 3 asks for page 3, while
        // page 3 of 3 only shows the no-more notice.
        if (page < newSearchNetWork.getPageCount()) {
            page++;
            btn_search_right_click(null);
        } else {
            Toast.makeText(context, "亲～，没有更多数据了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of the current keyword and type, and its reply replaces the shown rows.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        page = 1;
        btn_search_right_click(null);
    }
}
