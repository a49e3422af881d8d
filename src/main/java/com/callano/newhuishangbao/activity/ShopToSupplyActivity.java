/*
 * Lists a company's products for the username passed in the intent, in a pull-to-refresh list that
 * loads further pages on demand. Tapping a row opens that product's details. A page-1 task
 * replaces the list and sets currentPage to 2. Each next-page task appends the page at currentPage
 * and then increments it, so currentPage names the next page to fetch. Both tasks show a progress
 * dialog before the request, then close it and stop the list indicators when the request returns.
 * Loading more is switched off once the list holds UrlUtil.totalnum items.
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
import com.callano.newhuishangbao.adapter.MyProductSlideAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.ProductListNetwork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司产品
 * com.callano.newhuishangbao.activity
 */
public class ShopToSupplyActivity extends BaseActivity implements
  SlidingDeleteListView.IXListViewListener, View.OnClickListener,
  android.widget.AdapterView.OnItemClickListener {


  /**
   * ListView的显示布局
   */
  private LayoutInflater mInflater;
  private SlidingDeleteListView mListView;
  private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
  private MyProductSlideAdapter slideAdapter;

  /**
   * header view
   */
  private LinearLayout backBtn;
  private TextView topTitle;
  private LinearLayout updateTimeBtn;

  private String userid;// 登录用户ID
  /**
   * Next page number to request. It starts at 1 and becomes 2 once page 1 has loaded.
   */
  private int currentPage = 1;// 当前页

  /**
   * Read by the 1001 handler case as the outcome of a delete, where "1" counts as success. Inside
   * the tasks' onPostExecute, the parameter with the same name hides this field.
   */
  private String result;
  private String username;
  // 最后一个处于展开状态的Item
  private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
  /**
   * Marked row positions kept by putCheckedItemMap. A key is present only with the value true.
   */
  private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_activity);
    findByID();
    setListener();
    getData();
    initView();
  }

  private void initView() {
    topTitle.setText("公司产品");
  }

  private void getData() {
    // Read before the task starts because doInBackground passes the username to the request.
    username = getIntent().getStringExtra("username");
    new newsAsynTask().execute();
  }

  @Override
  public void onRefresh() {
    // Refresh starts again from page 1. newsAsynTask replaces the list rather than appending to
    // it, and sets the page counter only once page 1 has arrived.
    new newsAsynTask().execute();
  }

  // 加载更多
  @Override
  public void onLoadMore() {
    // Loads only while currentPage <= UrlUtil.pagecount. For example, with pagecount 3, the pull
    // after page 3 disables further loading. Without a first page there is nothing to append to.
    if (slideAdapter != null && currentPage <= UrlUtil.pagecount) {
      new newsNextPageAsynTask().execute();
    } else {
      mListView.setPullLoadEnable(false);
    }
  }

  @Override
  public void onScrollListener(int position) {

  }

  // 是否底部
  @Override
  public void onScrollListenerBottom() {

  }

  private void setListener() {
    backBtn.setOnClickListener(this);
    mListView.setOnItemClickListener(this);
    mListView.setPullLoadEnable(true);
    // Tapping a row opens its details, and swipe-to-delete is switched off for this list.
    mListView.setEnableSlidingDelete(false);
    mListView.setOnItemClickListener(this);
    // 设置mListView的滚动和刷新监听器，必须要设置，实现onRefresh()和onLoadMore()函数
    mListView.setXListViewListener(this);
  }



  private void findByID() {
    backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
    topTitle = (TextView) findViewById(R.id.vip_top_title);
    mListView = (SlidingDeleteListView) findViewById(R.id.del_pro_ListView);
    updateTimeBtn = (LinearLayout) findViewById(R.id.btn_upreate_time_for_pro);
    updateTimeBtn.setVisibility(View.GONE);
  }

  private void putCheckedItemMap(int key) {
    // Toggles a position: an absent key is added as true, and a key holding true is removed. A key
    // stored as false would stay, but this method never stores false.
    if (checkedItemMap.containsKey(key)) {
      boolean value = checkedItemMap.get((Object) key);
      if (value == true) {
        checkedItemMap.remove((Object) key);
      }
    } else {
      checkedItemMap.put(key, true);
    }
  }
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

      // arg1 carries the row position to drop. The list and the adapter change only when result is
      // "1".
      case 1001:
        if (!"1".equals(result)) {
          RemoveDupToastUtil.getInstance().showToast("删除失败！",
            ShopToSupplyActivity.this);
        } else {
          RemoveDupToastUtil.getInstance().showToast("删除成功",
            ShopToSupplyActivity.this);
          mMessageItems.remove(msg.arg1);
          slideAdapter.notifyDataSetChanged();
        }

        break;
      }
    }
  };

  private class onDeleteListen implements
    MyProductSlideAdapter.OnDeleteListener1 {
    @Override
    public void onDelete(View view, final int position) {

    }
  }

  private class onSlideListener implements
    SlidingDeleteSlideView.OnSlideListener {
    @Override
    public void onSlide(View view, int status) {
      // When a different row slides, the previously opened row is collapsed, which keeps only one
      // row open.
      if (mLastSlideViewWithStatusOn != null
        && mLastSlideViewWithStatusOn != view) {
        mLastSlideViewWithStatusOn.shrink();
      }

      // 2: 展开状态
      if (status == 2) {
        mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
      }

    }
  }

  
  /**
   * Ends both pull indicators and updates the refresh time. These are the same three calls the
   * tasks make inline.
   */
  private void onLoad() {
    mListView.stopRefresh();
    mListView.stopLoadMore();
    mListView.setRefreshTime();
  }

  
  /**
   * Fetches page 1 and, once it arrives, replaces mMessageItems on the main thread. A new adapter
   * is built each time, so the list is shown from the start again.
   */
  class newsAsynTask extends AsyncTask<Integer, Integer, List<MessageItem>> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is cancelled in onPostExecute whether or not data came back.
      DialogUtil.getInstance().createDialog(ShopToSupplyActivity.this);
    }

    @Override
    protected List<MessageItem> doInBackground(Integer... arg0) {
      // Always requests page 1. Any arguments passed to execute are ignored.
      return ProductListNetwork.getVipSupplyListData(username, 1);
    }

    @Override
    protected void onPostExecute(List<MessageItem> result) {
      super.onPostExecute(result);
      DialogUtil.getInstance().cancle();
      mListView.stopRefresh();
      mListView.stopLoadMore();
      mListView.setRefreshTime();
      if (result != null) {
        /** 判断产品是否够总数 */
        if (result.size() == UrlUtil.totalnum) {
          mListView.setPullLoadEnable(false);
        } else {
          mListView.setPullLoadEnable(true);
        }
        // Not reached on a null result, so a failed refresh keeps the shown pages and the counter.
        mMessageItems = result;
        currentPage = 2;
        // 获得 LayoutInflater实例
        mInflater = getLayoutInflater();

        // Builds a new adapter over the new list and wires in the slide and delete listeners.
        slideAdapter = new MyProductSlideAdapter(ShopToSupplyActivity.this,
          mMessageItems, mInflater, new onSlideListener(),
          new onDeleteListen());
        /** 设置adapter */
        mListView.setAdapter(slideAdapter);
      } else {
        RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",
          ShopToSupplyActivity.this);

      }
    }
  }

  
  class newsNextPageAsynTask extends
    AsyncTask<Void, Void, List<MessageItem>> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      DialogUtil.getInstance().createDialog(ShopToSupplyActivity.this);
    }

    @Override
    protected List<MessageItem> doInBackground(Void... arg0) {
      // currentPage is read on the background thread. It changes only in onPostExecute, after this
      // call has returned.
      return ProductListNetwork
        .getVipSupplyListData(username, currentPage);
    }

    @Override
    protected void onPostExecute(List<MessageItem> result) {
      super.onPostExecute(result);
      DialogUtil.getInstance().cancle();
      mListView.stopRefresh();
      mListView.stopLoadMore();
      mListView.setRefreshTime();
      if (result != null) {
        // Appends to mMessageItems, the list passed to the adapter when page 1 arrived, and then
        // redraws.
        mMessageItems.addAll(result);


        slideAdapter.notifyDataSetChanged();
        /** 判断产品是否够总数 */
        if (mMessageItems.size() == UrlUtil.totalnum) {
          mListView.setPullLoadEnable(false);
        } else {
          mListView.setPullLoadEnable(true);
        }
        // Advanced only on success, so a failed page is requested again on the next pull.
        currentPage++;
      } else {
        RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",
          ShopToSupplyActivity.this);

      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
                          long arg3) {
    switch (parent.getId()) {
    case R.id.del_pro_ListView:

      // The tapped item's fields go to ProductInfoActivity as separate extras under these keys.
      MessageItem p = (MessageItem) parent.getItemAtPosition(arg2);
      Intent it = new Intent(ShopToSupplyActivity.this,
        ProductInfoActivity.class);
      it.putExtra("name", p.getPro_name());
      it.putExtra("price", p.getPro_price());
      it.putExtra("itemid", p.getItemid());
      it.putExtra("text1", p.getPro_text1());
      it.putExtra("text2", p.getPro_text2());
      startActivity(it);

      break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_vip_info_btn: {
      // Back opens ShopInfoActivity with the same username and closes this screen. The transition
      // override comes after finish so that it applies to this switch.
      startActivity(new Intent(this, ShopInfoActivity.class).putExtra(
        "username", username));
      finish();
      overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
      break;
    }
    default:
      break;
    }
  }

}
