/*
 * Shows products in a paged grid fetched by POST, sorted by the order picked in the title layout.
 * Pull-down reloads the first page, pull-up fetches the next page until the server's page count is
 * reached, and tapping a cell opens ProductInfoActivity. page and curAction are the shared state:
 * initData builds the request from both and commitData posts it. The response listener clears
 * allProductList when page is 1 before appending, so a first page replaces the list while later
 * pages extend it. Each request opens the DialogUtil dialog, and both listeners close it.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.AllProductAdapter;
import com.callano.newhuishangbao.customview.AllProductTitleLayout;
import com.callano.newhuishangbao.model.AllProductModel;
import com.callano.newhuishangbao.network.AllProductNetwork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllProductActivity extends BaseActivity implements View.OnClickListener,
        AllProductTitleLayout.AllProductTitleCallBack, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    private AllProductActivity context=this;
    private LinearLayout btn_vip_info_btn;
    private TextView vip_top_title;
    private String username;
    private AllProductTitleLayout titleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridView gridView;


    /**
     * The page to ask for next; 1 means the response replaces the list instead of extending it.
     */
    private int page=1;
    /**
     * Sort code from the title layout, 1 to 5; initData turns it into the sort parameter sent.
     */
    private int curAction=1;

    private AllProductNetwork allProductNetwork;
    private ArrayList<AllProductModel> allProductList;
    private AllProductAdapter allProductAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allproduct);

        // Sent as the username parameter with every request.
        username=getIntent().getStringExtra("username");

        findView();

        allProductNetwork=new AllProductNetwork();
        allProductList=new ArrayList<AllProductModel>();

        // The first load uses sort 1, which sends elite=DESC.
        initData(curAction);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new username is used with the current sort from its first page, so the response
        // replaces the current list.
        username=intent.getStringExtra("username");
        page=1;

        initData(curAction);

    }


    /**
     * Always puts username and page, plus one sort field chosen by action. For example, action 3
     * on page 2 posts username, hits=ASC and page=2. An action outside 1 to 5 adds no sort field.
     */
    private void initData(int action){

        Map<String, String> params = new HashMap<String, String>();

        params.put("username",username);
        switch (action){
            case 1:
                params.put("elite","DESC");
                break;
            case 2:
                params.put("hits","DESC");
                break;
            case 3:
                params.put("hits","ASC");
                break;
            case 4:
                params.put("price","DESC");
                break;
            case 5:
                params.put("price","ASC");
                break;
        }

        //添加不同页面参数
        params.put("page",""+page);

        // Closed again in either listener of commitData.
        DialogUtil.getInstance().createDialog(context);

        commitData(UrlUtil.AllProductUrl,params);


    }

    private void findView(){

        btn_vip_info_btn=(LinearLayout)findViewById(R.id.btn_vip_info_btn);
        btn_vip_info_btn.setOnClickListener(this);
        vip_top_title=(TextView)findViewById(R.id.vip_top_title);
        vip_top_title.setText("全部产品");


        titleLayout=(AllProductTitleLayout)findViewById(R.id.titleLayout);
        titleLayout.setAllProductTitleCallBack(this);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

        gridView=(GridView)findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_vip_info_btn:
                finish();
                break;

        }

    }

    @Override
    public void callBack(int action) {

        // Reloads on any new sort, and also when a sort other than 1 is tapped again. Example:
        // with 4 current, tapping 4 resets page and reloads, but with 1 current, tapping 1 sends
        // nothing.
        if(curAction!=action||action!=1){

            curAction=action;
            page=1;
            initData(action);

        }

    }

    /**
     * Stops both swipe indicators, merges the parsed models into allProductList, creates the
     * adapter on the first response and reuses it afterwards.
     */
    public void commitData(String url,final Map<String, String> params){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        DialogUtil.getInstance().cancle();

                       swipeRefreshLayout.setRefreshing(false);
                       swipeRefreshLayout.setLoading(false);


                        DialogUtil.getInstance().cancle();


                        // page is read as the response arrives, not as it stood when the request
                        // was sent.
                        if (page==1){

                            allProductList.clear();

                        }

                        // A null parse result leaves the list as it is, though on page 1 it has
                        // already been cleared.
                        ArrayList<AllProductModel> tempList=(ArrayList<AllProductModel>)allProductNetwork.paraseData(0,response);

                        if(tempList!=null){
                            allProductList.addAll(tempList);
                        }
                        // The adapter holds allProductList itself, so later responses only need a
                        // notify.
                        if(allProductAdapter==null){

                            allProductAdapter=new AllProductAdapter(context,allProductList);
                            gridView.setAdapter(allProductAdapter);

                        }else{

                            allProductAdapter.notifyDataSetChanged();
                        }
                        allProductAdapter.notifyDataSetChanged();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.getInstance().cancle();

               swipeRefreshLayout.setRefreshing(false);
               swipeRefreshLayout.setLoading(false);

                // A failed later page is asked for again by the next pull.
                if(page>1){
                    page--;
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // Returns the map built by initData, so the page sent is the value at the time the
                // request was made.
                return params;
            }


        };
        SingleRequestQueue.getSingleQueue(context).add(stringRequest);


    }

    @Override
    public void onLoad() {

        // The indicators stop at once; the response stops them again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);

        // page is raised before the response arrives, and the error listener lowers it again.
        // Example: with a page count of 3, pulls starting from page 1 load pages 2 and 3, then the
        // toast shows.
        if(page<allProductNetwork.getPageCount()) {

            page++;
            initData(curAction);

        }else{
            Toast.makeText(context,"亲~，没有更多数据了。",Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public void onRefresh() {

    // Resetting page makes the response clear the list before filling it.
    page=1;
   swipeRefreshLayout.setRefreshing(false);
   swipeRefreshLayout.setLoading(false);

    initData(curAction);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it=new Intent(this,ProductInfoActivity.class);
        // position indexes allProductList, the same list the adapter shows.
        it.putExtra("itemid",allProductList.get(position).getItemid());
        startActivity(it);

    }
}
