/*
 * Shows a paged list of VIP news items for the username passed in the intent, and opens a detail
 * screen when an item is tapped. newsAsynTask fetches page 1 when the screen starts and on each
 * pull-down refresh, then replaces the list and builds a new adapter. A pull-up runs
 * newsNextPageAsynTask, which appends page currentPage to that same list. Both tasks call the
 * network off the main thread, and they change the list and the page counter only in
 * onPostExecute. Load-more turns off once the shown count equals UrlUtil.totalnum or currentPage
 * passes UrlUtil.pagecount.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.SlideAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.InfoNetWork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: Vip我的资讯 消息页面
 */
public class ShopToVipMyInfoActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout backBtn;
    /**
     * The row that was last slid open, kept so onSlideListener can shrink it when a different row
     * slides.
     */
    private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
    private LayoutInflater mInflater;
    private SlidingDeleteListView mListView;// 下拉刷新
    private String username;
    private LinearLayout updateTimeBtn;
    private SlideAdapter slideAdapter;
    private TextView topTitle;//标题
    private String result;//删除结果返回
    private String userid;
    /**
     * The adapter holds this list object. A refresh replaces it with a new list (on the main
     * thread, once page 1 has arrived), and a next-page load appends to it in place.
     */
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    /**
     * This is the next page to request. It starts at 1, goes up only after a successful load, and
     * a successful pull-down refresh sets it to 2.
     */
    private int currentPage = 1;
    /**
     * Maps a list position to its checked flag; putCheckedItemMap adds an entry as true or removes
     * it.
     */
    private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_my_infomation);
        findByID();
        setListener();
        getData();
        initView();
    }

    private void initView() {

        topTitle.setText("图文资讯");
    }

    /**
     * 初始化数据
     */
    private void getData() {

        // username has to be set before execute, because doInBackground reads it off the main
        // thread; a missing extra leaves it null and it is passed on as is.
        username = getIntent().getStringExtra("username");

        new newsAsynTask().execute();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新重新刷新数据
        new newsAsynTask().execute();
    }

    @Override
    public void onLoadMore() {
        // 上拉刷新显示下一页 (only once a first page is shown, as it is appended to)
        if (slideAdapter != null && currentPage <= UrlUtil.pagecount) {
            new newsNextPageAsynTask().execute();

        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {

        backBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // Pull-up loading starts enabled and sliding delete is off for this list.
        mListView.setPullLoadEnable(true);
        mListView.setEnableSlidingDelete(false);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);

    }

    private void findByID() {

        backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
        topTitle = (TextView) findViewById(R.id.vip_top_title);
        mListView = (SlidingDeleteListView) findViewById(R.id.del_info_ListView);
        updateTimeBtn = (LinearLayout) findViewById(R.id.btn_upreate_time);
        updateTimeBtn.setVisibility(View.GONE);

    }

    /**
     * An absent key is stored as true, a true entry is removed, and a false entry is left as it
     * is, so repeated calls flip a key between checked and absent.
     */
    private void putCheckedItemMap(int key) {
        if (checkedItemMap.containsKey(key)) {
            boolean value = checkedItemMap.get(key);
            if (value)
                checkedItemMap.remove(key);
        } else {
            checkedItemMap.put(key, true);
        }
    }

    /**
     * Ends both pull indicators and stamps the refresh time, the same three steps each task runs
     * in onPostExecute.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
        switch (parent.getId()) {
            case R.id.del_info_ListView:

                // The clicked position minus one is the item index, so list position 1 opens
                // mMessageItems item 0; its link and title go to the detail screen.
                startActivity(new Intent(this, InfoDetialActivity.class)
                        .putExtra("applinkurl", mMessageItems.get(arg2 - 1).getApplinkurl())
                        .putExtra("title_text", "新闻详情").putExtra("share_content", mMessageItems.get(arg2 - 1).getTitle()));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_vip_info_btn:
                // Goes back by starting ShopInfoActivity with the same username and finishing this
                // screen, so the exit plays the push animations.
                startActivity(new Intent(this, ShopInfoActivity.class).putExtra("username", username));
                finish();
                //动画样式
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

                break;

            default:
                break;
        }
    }

    private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

        @Override
        public void onSlide(View view, int status) {
            // Only a different row is shrunk, so sliding the open row again leaves it alone.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // 2: 滑动展开状态
            if (status == 2) {
                mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
            }
        }

    }

    private class onDeleteListen implements SlideAdapter.OnDeleteListener {

        @Override
        public void onDelete(View view, final int position) {

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // result is read from the field; "1" means success and removes the item at
                    // msg.arg1, while any other value, null included, shows the failure toast.
                    if ("1".equals(result)) {
                        RemoveDupToastUtil.getInstance().showToast("删除成功",ShopToVipMyInfoActivity.this);

                        mMessageItems.remove(msg.arg1);
                        slideAdapter.notifyDataSetChanged();

                    } else {
                        RemoveDupToastUtil.getInstance().showToast("删除失败！",ShopToVipMyInfoActivity.this);
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onScrollListener(int position) {

    }

    @Override
    public void onScrollListenerBottom() {

    }

    class newsAsynTask extends AsyncTask<Integer, Integer, List<MessageItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in onPostExecute whether or not data arrived.
            DialogUtil.getInstance().createDialog(ShopToVipMyInfoActivity.this);

        }

        @Override
        protected List<MessageItem> doInBackground(Integer... arg0) {

            // The fetched page 1 replaces mMessageItems in onPostExecute, so earlier pages are dropped.
            return InfoNetWork.getVipInfoListData(username, 1);
        }

        @Override
        protected void onPostExecute(List<MessageItem> result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().cancle();

            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();

            if (result != null) {
                // Example: with totalnum 8, a first page of 8 items means nothing is left, so
                // load-more turns off; a page of 5 keeps it on.
                if (result.size() == UrlUtil.totalnum)
                    mListView.setPullLoadEnable(false);
                else
                    mListView.setPullLoadEnable(true);

                // The list and page change only on a non-null result, so a failed refresh keeps the
                // shown pages and the next page to ask for.
                mMessageItems = result;
                // Page 1 is now shown, so the next pull-up asks for page 2.
                currentPage = 2;
                mInflater = getLayoutInflater();
                // The adapter wraps the new list object, so later appends in newsNextPageAsynTask
                // show after notifyDataSetChanged.
                slideAdapter = new SlideAdapter(ShopToVipMyInfoActivity.this, mMessageItems, mInflater, new onSlideListener(), new onDeleteListen());
                mListView.setAdapter(slideAdapter);

            }else{
                RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",ShopToVipMyInfoActivity.this);
            }

        }
    }

    class newsNextPageAsynTask extends AsyncTask<Void, Void, List<MessageItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtil.getInstance().createDialog(ShopToVipMyInfoActivity.this);

        }

        @Override
        protected List<MessageItem> doInBackground(Void... arg0) {

            // currentPage is read here off the main thread; it only rises after a success, so a
            // failed load asks for the same page again.
            return InfoNetWork.getVipInfoListData(username, currentPage);
        }

        @Override
        protected void onPostExecute(List<MessageItem> result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().cancle();

            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();

            if (result != null) {
                // Adds to the list the adapter holds, so the notify call is enough to show the new
                // rows.
                mMessageItems.addAll(result);
                slideAdapter.notifyDataSetChanged();
                // The running total is compared, e.g. 8 shown plus 8 loaded equals a totalnum of
                // 16 and turns load-more off.
                if (mMessageItems.size() == UrlUtil.totalnum)
                    mListView.setPullLoadEnable(false);
                else
                    mListView.setPullLoadEnable(true);

                currentPage++;
            } else {
                RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",ShopToVipMyInfoActivity.this);
            }

        }
    }

}
