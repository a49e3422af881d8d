/*
 * Lists the member's business-chance keywords and opens a search screen for a tapped keyword.
 * getData shows a dialog and fetches the list on a plain thread into the shared list field, then
 * posts DATA_BACK_FLAG to handler. On the main thread, handler closes the dialog and shows either
 * the list or the empty-data image. The search, keyword-edit and settings screens are all started
 * for a result, and a RESULT_OK return from any of them reloads the list through getData.
 */
package com.callano.newhuishangbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.BesinessChanceCatchAdapter;
import com.callano.newhuishangbao.model.BesinessChanceCatchModel;
import com.callano.newhuishangbao.network.BesinessChanceCatchNetWork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.HttpUtil;

import java.util.List;

/**
 * 商机抓手  主界面
 *
 */
public class BesinessChanceCatchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Written by the worker thread in getData and read by handler only after the worker has posted
     * its message.
     */
    private List<BesinessChanceCatchModel> list;
    private ListView listview;
    private LinearLayout set_layout_btn;
    private LinearLayout set_layout_key_btn;
    private LinearLayout refresh_layout_btn;
    private TextView tv_title;
    private ImageButton btn_back;
    private ImageView noDataImage;// 空数据 时的图片

    private final int DATA_BACK_FLAG = 1001;

    private Activity context = this;

    /**
     * Created with the activity, so it delivers messages on the main thread, where the views may
     * be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for any message, before the what check.
            DialogUtil.getInstance().cancle();
            switch (msg.what) {
                case DATA_BACK_FLAG:
                    // A null list and an empty list both show noDataImage, but only the non-null
                    // case installs an adapter, so an empty result still replaces the old rows.
                    if (list != null) {
                        listview.setAdapter(new BesinessChanceCatchAdapter(BesinessChanceCatchActivity.this, list));
                        if (list.size() > 0) {
                            listview.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.GONE);
                        } else {
                            listview.setVisibility(View.GONE);
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listview.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.VISIBLE);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_chance_catch);
        findView();
        tv_title.setText("商机抓手");
        getData();
    }

    /**
     * find控件
     */
    private void findView() {
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listview = (ListView) findViewById(R.id.besiness_chance_catch_listview);
        listview.setOnItemClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        set_layout_btn = (LinearLayout) findViewById(R.id.set_layout_btn);
        set_layout_btn.setOnClickListener(this);
        set_layout_key_btn = (LinearLayout) findViewById(R.id.set_layout_key_btn);
        set_layout_key_btn.setOnClickListener(this);
        refresh_layout_btn = (LinearLayout) findViewById(R.id.refresh_layout_btn);
        refresh_layout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (!HttpUtil.isNetworkAvailable(BesinessChanceCatchActivity.this)) {
            Toast.makeText(BesinessChanceCatchActivity.this, "当前没有网络连接！", Toast.LENGTH_SHORT).show();
            // Without network the request still runs when the list is on screen, so a visible list
            // gets a retry; the method stops after the toast only when the list is hidden.
            if (listview.getVisibility() == View.GONE) {
                return;
            }
        }
        DialogUtil.getInstance().createDialog(context);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getVipUserName is synchronized on the activity, so this background read takes
                // the same lock as the main-thread callers.
                list = BesinessChanceCatchNetWork.getKeyWordsData(getVipUserName());
                Message message = new Message();
                message.what = DATA_BACK_FLAG;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        BesinessChanceCatchModel besinessChanceCatchModel = (BesinessChanceCatchModel) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(this,
                BusinessChanceCatchSearcherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", besinessChanceCatchModel.getKeyword());
        bundle.putString("id", besinessChanceCatchModel.getId());
        intent.putExtras(bundle);
        // Request code 1000 marks a return from the search screen; onActivityResult reloads on
        // RESULT_OK.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads. The settings screen returns it from its top back button, or from
        // the hardware back key after a successful clear.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    getData();
                    break;

                case 1001:
                    getData();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_layout_key_btn:
                // The keyword editor and the settings screen share request code 1001, so both take
                // the same reload path.
                startActivityForResult(new Intent(this, EditKeyWordsActivity.class), 1001);
                break;

            case R.id.set_layout_btn:
                startActivityForResult(new Intent(this, BesinessChanceCatchSetActivity.class), 1001);
                break;

            default:
                break;
        }

    }
}
