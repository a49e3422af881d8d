/*
 * Shows a pull-to-refresh list of visitor messages for this device and opens a chat screen for a
 * tapped message. onCreate binds the views, wires the listeners, then reads the Wi-Fi MAC address
 * into key and starts newsAsynTask. The task fetches messages by key and keyType off the main
 * thread and, on success, swaps in a fresh list and adapter. Pull-to-refresh reruns the same task
 * with the same key. A tap reads both the adapter and mMessageItems to build the chat Intent.
 */
package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.AnswerQuestionAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.customview.XListView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.MessageNetWork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionForVisiterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

    private XListView visiterMessageList;
    private TextView topTitle;
    private LinearLayout backBtn;

    /**
     * 设备id
     */
    private String key;
    /**
     * 用户消息的类型
     */
    private String keyType = "3";
    /**
     * 填充器
     */
    private LayoutInflater mInflater = null;
    private int currentPage = 1;

    /**
     * Each successful load replaces this list as a whole; onItemClick indexes it, so it must stay
     * in step with the data slideAdapter was built from.
     */
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    private AnswerQuestionAdapter slideAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visititer_message_list);

        // findByID must run first because setListener dereferences the views it assigns and would
        // throw on null otherwise.
        findByID();
        setListener();
        getData();
        initView();
    }

    private void initView() {
    }

    private void getData() {
        // key is set before execute, so doInBackground reads the filled value; onRefresh later
        // reuses it without reading the address again.
        key = getLocalMacAddress();
        new newsAsynTask().execute();
    }

    /**
     * 获取mac地址
     */
    public String getLocalMacAddress() {
        // Returns whatever WifiInfo reports for the current connection; the result is used only as
        // the request key.
        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private void setListener() {
        backBtn.setOnClickListener(this);
        visiterMessageList.setOnItemClickListener(this);
        visiterMessageList.setXListViewListener(this);
        // Only pull-to-refresh is enabled at start; pulling up to load more is off.
        visiterMessageList.setPullLoadEnable(false);
        visiterMessageList.setPullRefreshEnable(true);
    }

    private void findByID() {
        backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
        topTitle = (TextView) findViewById(R.id.vip_top_title);
        visiterMessageList = (XListView) findViewById(R.id.visiter_message_list);
        topTitle.setText("留言咨询");
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        new newsAsynTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Both gestures are turned off here, and only setListener, called from onCreate, turns
        // pull-to-refresh on, so after this call the list no longer reloads by pulling.
        visiterMessageList.setPullRefreshEnable(false);
        visiterMessageList.setPullLoadEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip_info_btn://back
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 异步获取消息
     */
    class newsAsynTask extends AsyncTask<Integer, Integer, List<MessageItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is closed in onPostExecute whether the result is null
            // or not.
            DialogUtil.getInstance().createDialog(AnswerQuestionForVisiterActivity.this);
        }

        @Override
        protected List<MessageItem> doInBackground(Integer... params) {
            // Runs on the worker thread with the key and keyType fields as they stand when the
            // task starts.
            return MessageNetWork.getMessageData(key, keyType);
        }

        @Override
        protected void onPostExecute(List<MessageItem> result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().cancle();
            // Header and footer states are both reset, so either gesture's spinner stops even when
            // the load returned null.
            visiterMessageList.stopRefresh();
            visiterMessageList.stopLoadMore();
            visiterMessageList.setRefreshTime();
            if (result != null) {
                //初始化数据
                mInflater = getLayoutInflater();
                // A new adapter is built on every successful load instead of updating the old one.
                // mMessageItems is replaced here, on the main thread, together with the adapter.
                mMessageItems = result;
                slideAdapter = new AnswerQuestionAdapter(AnswerQuestionForVisiterActivity.this, mMessageItems, mInflater, new onSlideListener(), new onDeleteListen());
                visiterMessageList.setAdapter(slideAdapter);
            } else {
                // On null, the previous adapter, if any, stays on screen with its mMessageItems.
                RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！", AnswerQuestionForVisiterActivity.this);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getId() == R.id.visiter_message_list) {
            MessageItem m = (MessageItem) parent.getItemAtPosition(pos);

            // The message id comes from mMessageItems at pos - 1, while the other extras come from
            // the adapter item at pos itself; for pos 3 that is list index 2. sendViewFlag is "t"
            // only when keyType is "2", and keyType keeps its initial "3" in this class, so "f" is
            // sent.
            startActivity(new Intent(this, ChatActivity.class)
                    .putExtra("id", mMessageItems.get(pos - 1).getMessageID())
                    .putExtra("sendViewFlag", keyType.equals("2") ? "t" : "f")
                    .putExtra("item", m.getMessageItemid())
                    .putExtra("moduleid", m.getMessageModuledid())
                    .putExtra("touser", m.getMessageTo())
                    .putExtra("fromuser", m.getMessageFrom())
                    .putExtra("thumb", m.getMessageThumb())
                    .putExtra("telephone", m.getMessageTelephone()));
            // Replaces the default transition so the chat screen slides in from the right.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

        @Override
        public void onSlide(View view, int status) {

        }

    }


    /**
     * 删除消息
     */
    private class onDeleteListen implements AnswerQuestionAdapter.OnDeleteListener {

        @Override
        public void onDelete(View view, int position) {

        }

    }
}
