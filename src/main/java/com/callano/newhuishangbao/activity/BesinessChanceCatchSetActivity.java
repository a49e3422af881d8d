/*
 * Settings screen for the business-chance feature: three toggles for the floating window,
 * vibration and ringing alerts, plus a button that clears the member's records on the server.
 * Toggle states are read through CommonUtil when the screen opens and written to the
 * HuiShangBaoShare preferences on each change. Network calls run on plain threads and report to
 * hand, with code 125 deciding whether the clear button stays visible and 137 carrying the clear
 * result. A successful clear sets isUpdate, which decides whether the hardware back key returns
 * RESULT_OK so the caller reloads.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.network.BaseNetwork;
import com.callano.newhuishangbao.network.BesinessChanceCatchNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.HintClass;
import com.callano.newhuishangbao.util.MyAlertDialog;
import com.callano.newhuishangbao.util.UrlUtil;

/**
 * 设置界面
 *
 */
public class BesinessChanceCatchSetActivity extends BaseActivity {
    private TextView vip_top_title;
    private LinearLayout btn_vip_info_btn;
    private TextView besiness_chance_catch_data_clear;

    private TargetBtnWeidget targetBtn1;//浮动窗口 控制器
    private TargetBtnWeidget targetBtn2;//震动 控制器
    private TargetBtnWeidget targetBtn3;//响铃 控制器
    private Context context = this;// 上下文对象

    /**
     * Becomes true only after a clear reports "1" and is never reset, so one success makes every
     * later hardware back return RESULT_OK.
     */
    private boolean isUpdate = false;//是否更新了数据

    /**
     * 初始化handler
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes compare with "1".equals, so a null response counts as failure instead of
            // throwing.
            switch (msg.what) {
                case 125:
                    // The membership check can hide the button again after findView showed it: any
                    // reply other than "1" hides it.
                    if ("1".equals(msg.obj)) {
                        besiness_chance_catch_data_clear.setVisibility(View.VISIBLE);
                    } else {
                        besiness_chance_catch_data_clear.setVisibility(View.GONE);
                    }
                    break;
                case 137:
                    if ("1".equals(msg.obj)) {
                        isUpdate = true;
                        Toast.makeText(BesinessChanceCatchSetActivity.this, "已经清除数据", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BesinessChanceCatchSetActivity.this, "清除数据失败", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.besiness_chance_catch_set);
        // findView assigns targetBtn1 to targetBtn3, so it must run before the setClock calls
        // below.
        findView();
        setTitle();
        // Each toggle starts from the stored value, so the screen matches what was last saved.
        targetBtn1.setClock(CommonUtil.isAppFlowWindow(context));
        targetBtn2.setClock(CommonUtil.isShakeHint(context));
        targetBtn3.setClock(CommonUtil.isRingingHint(context));
    }


    /**
     * 标题设置
     */
    private void setTitle() {
        vip_top_title.setText("设置");
    }

    private void findView() {
        vip_top_title = (TextView) this.findViewById(R.id.vip_top_title);
        besiness_chance_catch_data_clear = (TextView) findViewById(R.id.besiness_chance_catch_data_clear);
        // isVipUserNull reads the application reference set in BaseActivity.onCreate, which
        // super.onCreate has already run by the time findView is called.
        if (isVipUserNull()) {
            besiness_chance_catch_data_clear.setVisibility(View.GONE);// 清除按钮 隐藏
        } else {
            besiness_chance_catch_data_clear.setVisibility(View.VISIBLE);// 清除按钮 显示

            // The button is shown first and the reply with code 125 decides whether it stays; for
            // a guest no request is made and it stays hidden.
            new Thread(new Runnable() {
                public void run() {
                    //创建Url
                    String collectNewsFormat = String.format(UrlUtil.ispayBussin, getVipUserName());
                    // The response string goes to hand unchanged; only "1" keeps the clear button
                    // visible.
                    String updata = BaseNetwork.commonRequest(collectNewsFormat, null);
                    Message msg = new Message();
                    msg.what = 125;
                    msg.obj = updata;
                    hand.sendMessage(msg);
                }
            }).start();
        }
        besiness_chance_catch_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyAlertDialog alog = new MyAlertDialog(BesinessChanceCatchSetActivity.this);
                alog.setTitle("清空记录");
                alog.setTitle("您确定要清空所有的\n搜索记录和聊天记录吗？\n此操作不可恢复！");
                // The button labelled 返回 only closes the dialog; the clear runs from the one
                // labelled 确定.
                alog.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        alog.dismiss();
                    }
                });
                alog.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog closes at once and the clear runs on its own thread, so the
                        // result arrives later through hand as code 137.
                        alog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = BesinessChanceCatchNetWork.clearBesiness(getVipUserName());
                                Message msg = new Message();
                                msg.what = 137;
                                msg.obj = result;
                                hand.sendMessage(msg);
                            }
                        }).start();

                    }
                });
                alog.show();
            }
        });
        targetBtn1 = (TargetBtnWeidget) findViewById(R.id.targetBtn1);
        targetBtn2 = (TargetBtnWeidget) findViewById(R.id.targetBtn2);
        targetBtn3 = (TargetBtnWeidget) findViewById(R.id.targetBtn3);
        // Each callback saves the new state as soon as the user flips the toggle, without waiting
        // for the screen to close.
        targetBtn1.setTargetBtnCallBack(new TargetBtnWeidget.TargetBtnCallBack() {
            @Override
            public void callback(boolean isOpen) {
                writeDataAppFlowWindow(isOpen);
            }
        });
        targetBtn2.setTargetBtnCallBack(new TargetBtnWeidget.TargetBtnCallBack() {
            @Override
            public void callback(boolean isOpen) {
                writeDataShakeHint(isOpen);
            }
        });
        targetBtn3.setTargetBtnCallBack(new TargetBtnWeidget.TargetBtnCallBack() {
            @Override
            public void callback(boolean isOpen) {
                writeDataRingingHint(isOpen);
            }
        });
        btn_vip_info_btn = (LinearLayout) this
                .findViewById(R.id.btn_vip_info_btn);
        btn_vip_info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top back button always returns RESULT_OK, so the caller reloads even when
                // nothing changed, unlike the hardware back key.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /**
     * 写入悬浮窗口是否显示数据
     */
    private void writeDataAppFlowWindow(boolean isOpen) {
        SharedPreferences mySharedPreferences = getSharedPreferences(CommonUtil.HuiShangBaoShare,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("AppFlowWindow", isOpen);
        // commit writes synchronously, so the value is stored before CommonUtil.isAppFlowWindow is
        // called again.
        editor.commit();
        CommonUtil.isAppFlowWindow(this);
    }

    /**
     * 写入震动提醒是否显示数据
     */
    private void writeDataShakeHint(boolean isOpen) {
        // Turning vibration on plays one vibration as a preview before the choice is saved;
        // turning it off plays nothing.
        if (isOpen)
            HintClass.vibration(this);
        SharedPreferences mySharedPreferences = getSharedPreferences(CommonUtil.HuiShangBaoShare,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ShakeHint", isOpen);
        editor.commit();
        CommonUtil.isShakeHint(this);
    }

    /**
     * 写入声音提醒是否显示数据
     */
    private void writeDataRingingHint(boolean isOpen) {
        // Likewise, turning ringing on plays the ring once before saving.
        if (isOpen)
            HintClass.ring(this);
        SharedPreferences mySharedPreferences = getSharedPreferences(CommonUtil.HuiShangBaoShare,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("RingingHint", isOpen);
        editor.commit();
        CommonUtil.isRingingHint(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写返回键处理事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without a successful clear the key falls through to the default handling, which
            // finishes the activity without setting RESULT_OK, so the caller skips its reload.
            if (isUpdate) {
                setResult(RESULT_OK, getIntent());
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
