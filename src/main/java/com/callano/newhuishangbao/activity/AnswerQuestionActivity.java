/*
 * Shows message entries in two tabs: tv_1 loads the member's messages (keyType 2, key the VIP
 * username) and tv_2 the device's (keyType 3, key the Wi-Fi MAC address). Loads run in
 * newsAsynTask, which swaps in a new list and adapter for each non-null result. Deletes run on
 * plain threads. They store the server reply in result or singleResult and post code 1002 (all) or
 * 1001 (one) to handler, which toasts and then clears or reloads. dispatchTouchEvent flags
 * leftward horizontal drags as sliding, and onTouchEvent consumes events while that flag holds,
 * until the finger lifts.
 */
package com.callano.newhuishangbao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.AnswerQuestionAdapter;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.network.MessageNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的留言信息
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener,
        SlidingDeleteListView.IXListViewListener, AdapterView.OnItemClickListener {

    private TextView tv_1;
    private TextView tv_2;
    private TextView topTitle;
    private LinearLayout btnBack;
    private LinearLayout clearMessage;
    private ImageView title_line;
    private FrameLayout titleBar;
    /**
     * Half of this is the width of each tab and of the underline.
     */
    private int screenWidth;
    private SlidingDeleteListView mListView;
    private AnswerQuestionAdapter slideAdapter;
    private LayoutInflater mInflater;
    /**
     * Index of the tab the underline sits under, 0 or 1; onClickAnimation slides from it.
     */
    private int oldPosition=0;
    /**
     * Each load that returns a list replaces this one wholesale on the main thread, together with
     * the adapter; a load that returns nothing keeps the list shown.
     */
    private List<MessageItem> mMessageItems=new ArrayList<MessageItem>();
    /**
     * Reply to delete-all, written on a worker thread and read in handler under code 1002; "1"
     * means success.
     */
    private String result;
    /**
     * Reply to a single delete, written on a worker thread and read in handler under code 1001.
     */
    private String singleResult;
    /**
     * Set to 1 on refresh and read in onPostExecute to decide pull-up loading.
     */
    private int currentPage=1;
    /**
     * Together with keyType it picks whose messages load: "2" with a username or "3" with a MAC
     * address.
     */
    private String key;
    private String keyType="2";
    private String VisiterID=null;
    private HashMap<Integer,Boolean> checkedItemMap=new HashMap<Integer,Boolean>();
    /**
     * Row whose delete button was last slid open, so that opening another row can close it.
     */
    private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
    /**
     * Set by dispatchTouchEvent on a leftward drag and cleared by onTouchEvent on ACTION_UP.
     */
    private boolean isSliding;
    private int xDown;
    private int xMove;
    private int yDown;
    private int yMove;
    /**
     * Distance in pixels a move must pass before dispatchTouchEvent counts it as a drag.
     */
    private int touchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer);
        key=getVipUserName();
        // With no member logged in, the first load asks for keyType 3 with the device's MAC
        // address as key, as the device tab does.
        if(isVipUserNull()){
            keyType="3";
            key=getLocalMacAddress();
        }

        initView();
        setListener();

        // Read before the first load and before any touch is handled.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        getData();
    }


    public String getLocalMacAddress() {
        // Reads the address from the current Wi-Fi connection info.
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private void getData()
    {
        // Each call starts a new task that uses key and keyType as they stand.
        new newsAsynTask().execute();
    }

    private void setListener()
    {
        btnBack.setOnClickListener(this);
        clearMessage.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // Enabled here, but onPostExecute switches it off after the first load.
        mListView.setPullLoadEnable(true);
        mListView.setEnableSlidingDelete(true);
        mListView.setOnItemClickListener(this);
        mListView .setXListViewListener(this);
    }

    private void initView()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        tv_1=(TextView)findViewById(R.id.tv_1);
        tv_2=(TextView)findViewById(R.id.tv_2);
        topTitle=(TextView)findViewById(R.id.center_title);
        topTitle.setText("留言咨询");
        btnBack=(LinearLayout)findViewById(R.id.btn_answer_back);
        clearMessage=(LinearLayout)findViewById(R.id.clear_message);
        mListView=(SlidingDeleteListView)findViewById(R.id.del_message_ListView);
        title_line=(ImageView)findViewById(R.id.title_line);
        // The underline is half the screen wide and 3 pixels high, so it covers exactly one tab.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(this.screenWidth/2,3);
        title_line.setLayoutParams(linearParams);
        titleBar=(FrameLayout)findViewById(R.id.title_bar);

        if(!CommonUtil.isEmpty(VisiterID)){
            //获取游客标识后，隐藏上面的部分
            if(VisiterID.equals("Visiter")){
                titleBar.setVisibility(View.GONE);
                clearMessage.setVisibility(View.GONE);
                key=getLocalMacAddress();
            }
        }
    }

    /**
     * Runs on the main thread, so the list and adapter are changed here rather than on the worker
     * threads that post to it.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1002:
                    // The constant is compared first, so a null reply counts as failure.
                    if (!"1".equals(result)) {
                        RemoveDupToastUtil.getInstance().showToast("删除失败！", AnswerQuestionActivity.this);
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("删除成功!", AnswerQuestionActivity.this);
                        // Empties the shown list in place; the adapter holds this same list, so
                        // the notify redraws it empty.
                        mMessageItems.removeAll(mMessageItems);
                        slideAdapter.notifyDataSetChanged();
                    }

                    break;


                case 1001:
                    if (!"1".equals(singleResult)) {
                        RemoveDupToastUtil.getInstance().showToast("删除失败！", AnswerQuestionActivity.this);
                    } else {
                        RemoveDupToastUtil.getInstance().showToast("删除成功!", AnswerQuestionActivity.this);
                        // After one row is deleted, the whole list is fetched again rather than
                        // the row being removed locally.
                        getData();
                    }

                    break;

            }
        };
    };




    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_answer_back:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;

            case R.id.clear_message:
                // The confirmation only appears when there is something to delete; otherwise a
                // toast explains why nothing happens.
                if(mMessageItems!=null &&mMessageItems.size()>0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("亲!");
                    builder.setMessage("确定要删除吗？");
                    builder.setCancelable(false);
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Deletes by the logged-in username off the main
                                            // thread; the outcome returns through handler.
                                            result = MessageNetWork.delAllMessage(getVipUserName());
                                            Message message = Message.obtain();
                                            message.what = 1002;
                                            handler.sendEmptyMessage(message.what);
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }else{
                    RemoveDupToastUtil.getInstance().showToast("暂无数据，无法执行删除操作！",AnswerQuestionActivity.this);
                }
                break;


            case R.id.tv_1:
                // The member tab needs a login: without a username it opens LoginActivity and
                // leaves the current tab as it is.
                if(CommonUtil.isEmpty(getVipUserName()))
                {
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }else
                {
                    clearMessage.setVisibility(View.VISIBLE);
                    keyType="2";
                    key=getVipUserName();
                    onClickAnimation(0);
                    new newsAsynTask().execute();
                    mListView.setEnableSlidingDelete(true);
                }

                break;


            case R.id.tv_2:
                // The device tab hides delete-all and turns off swipe deletion.
                clearMessage.setVisibility(View.GONE);
                keyType="3";
                key=getLocalMacAddress();
                onClickAnimation(1);
                new newsAsynTask().execute();
                mListView.setEnableSlidingDelete(false);
                break;
        }
    }

    private void startAnimation(float fromX,float toX)
    {
        TranslateAnimation animation=new TranslateAnimation(fromX,toX, 0, 0);//如果一个控件在正常的位置，0，0代表控件初始状态的位置
        animation.setDuration(500);//毫秒为单位，如果选择long型，要在long后面加个l
        title_line.startAnimation(animation);
        animation.setFillAfter(true);
    }

    private void onClickAnimation(int position)
    {
        // Half the screen width, rounded to the nearest pixel. Example: width 1080 gives 540, so
        // moving from tab 0 to tab 1 translates 0 to 540; width 1081 gives 540.5 + 0.5 = 541.
        int x=(int) ((screenWidth/2.0F)+0.5);
        startAnimation(oldPosition*x, position*x);
        oldPosition =position;
        TextView textView[]={tv_1,tv_2};
        for(int i=0;i<textView.length;i++)
        {
            // Both labels are reset to the plain colour before the chosen one is highlighted.
            textView[i].setTextColor(getResources().getColor(R.color.activity_message_top_title));
        }
        textView[position].setTextColor(getResources().getColor(R.color.acitivity_message_top_each_layout));
    }

    class newsAsynTask extends AsyncTask<Integer,Integer,List<MessageItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closed in onPostExecute whatever the result.
            DialogUtil.getInstance().createDialog(AnswerQuestionActivity.this);
        }
        @Override
        protected List<MessageItem> doInBackground(Integer... params) {

            // The loaded list replaces mMessageItems in onPostExecute, on the main thread, where it
            // becomes the adapter's data.
            return MessageNetWork.getMessageData(key, keyType);
        }

        @Override
        protected void onPostExecute(List<MessageItem> result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().cancle();
            // Both pull indicators stop whether or not data came back.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // A null result keeps the old adapter and mMessageItems.
            if(result!=null) {
                mMessageItems = result;
                // Since currentPage is always 1 here, pull-up loading is switched off after each
                // load.
                if(currentPage==1) {
                    mListView.setPullLoadEnable(false);
                }else{
                    mListView.setPullLoadEnable(true);
                }
                // Each result gets a new adapter bound to the new list and to the slide and delete
                // listeners.
                mInflater = getLayoutInflater();
                slideAdapter = new AnswerQuestionAdapter(AnswerQuestionActivity.this, mMessageItems, mInflater,
                        new onSlideListener(), new onDeleteListen());
                mListView.setAdapter(slideAdapter);
            } else {
                RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",AnswerQuestionActivity.this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {



        // Only clicks from the message list are handled.
        switch (parent.getId()){


            case R.id.del_message_ListView:
               // 点击Item事件,进入下一个界面
                Log.i("Application","pos:"+pos);
                // pos counts rows from the top of the list view, while mMessageItems, the shown
                // adapter's list, is read at pos-1. This assumes exactly one row sits above the
                // first message.
                MessageItem m=(MessageItem)parent.getItemAtPosition(pos);
                // sendViewFlag is "t" on the member tab (keyType 2) and "f" otherwise; the
                // remaining extras come from the tapped row.
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("id", mMessageItems.get(pos-1).getMessageID())
                        .putExtra("sendViewFlag",(keyType.equals("2")?"t":"f"))
                        .putExtra("item",m.getMessageItemid())
                        .putExtra("moduleid",m.getMessageModuledid())
                        .putExtra("touser",m.getMessageTo())
                        .putExtra("fromuser",m.getMessageFrom())
                        .putExtra("thumb",m.getMessageThumb())
                        .putExtra("telephone",m.getMessageTelephone()));

                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);


                break;

        }


    }


    @Override
    public void onRefresh() {
        // Refresh reloads with the current key and keyType.
        currentPage = 1;
        new newsAsynTask().execute();
    }

    @Override
    public void onLoadMore() {
            // Pull-up loads nothing; it only turns off pull-refresh.
            mListView.setPullRefreshEnable(false);
        }

    @Override
    public void onScrollListener(int count) {

    }

    @Override
    public void onScrollListenerBottom() {

    }


    private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

        @Override
        public void onSlide(View view, int status) {
            // When a different row moves, the row opened earlier is closed.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // 2: 滑动展开状态
            if (status == 2) {
                mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
            }
        }
    }

    private class onDeleteListen implements AnswerQuestionAdapter.OnDeleteListener{
        @Override
        public void onDelete(final View view, final int position) {
            // position indexes mMessageItems as it stands when delete is pressed, so the id is read
            // here on the main thread, before a reload can replace the list.
            final String id = mMessageItems.get(position).getMessageID();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The reply is kept for handler, which reads it under code 1001.
                    singleResult = MessageNetWork.delMessageItem(id);
                    Message message = Message.obtain();
                    message.what = 1001;
                    message.arg1=position;
                    handler.sendEmptyMessage(message.what);
                }
            }).start();
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Positions are tracked for every event, but the event always goes on to super so the
        // views still receive it.
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = x;
                yDown = y;
                break;

            case MotionEvent.ACTION_MOVE:

                xMove = x;
                yMove = y;
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // Needs a leftward move longer than touchSlop with little vertical drift. Example:
                // with touchSlop 16, a down at (300,100) and a move to (250,105) give dx -50 and
                // dy 5, so sliding starts.
                if (xMove < xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean res;

        // Without a slide, events get normal handling; while sliding they are consumed, and
        // ACTION_UP ends the slide.
        if (!isSliding) {
            res = super.onTouchEvent(ev);
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    isSliding = false;
                    break;
            }
            res = true;
        }
        return res;
    }

}
