/*
 * Shows and changes whether the current member's account is locked against PC login. On create,
 * and again from the reload button, GetClockInfoThread asks ClockNetWork for the status, and
 * handler reads the reply: "1" is unlocked, "2" locked, and anything else makes bgLayout visible
 * again. Toggling targetBtn calls callback, which updates the texts at once and starts
 * ModifyClockInfoThread with the new status. Both threads post to the one handler, which tells
 * them apart by TargetFlag and TargetModifyFlag and dismisses the progress dialog on every reply.
 */
package com.callano.newhuishangbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.RoundAngleImageView;
import com.callano.newhuishangbao.network.ClockNetWork;
import com.callano.newhuishangbao.util.DialogUtil;

public class ClockActivity extends BaseActivity implements View.OnClickListener, TargetBtnWeidget.TargetBtnCallBack{

    private LinearLayout bgLayout;
    private Button reLoadBtn;
    private TargetBtnWeidget targetBtn;
    private TextView targetTextView, targtinfotextView, hintClickText;

    private RoundAngleImageView roundWebImage;
    private LinearLayout backBtn;
    private TextView topTitle;

    /**
     * Message codes for the handler: TargetFlag marks a status reply, TargetModifyFlag a reply to
     * a change.
     */
    private final int TargetFlag = -65535;
    private final int TargetModifyFlag = -65534;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivityclock);


        targetBtn = (TargetBtnWeidget) findViewById(R.id.targetBtn);
        targetTextView = (TextView)findViewById(R.id.targetTextView);
        targtinfotextView = (TextView) findViewById(R.id.targtinfotextView);
        hintClickText = (TextView) findViewById(R.id.textView3);

        bgLayout = (LinearLayout) findViewById(R.id.bgLayout);
        reLoadBtn = (Button) findViewById(R.id.btn_no_data_refresh);

        backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
        topTitle = (TextView) findViewById(R.id.vip_top_title);

        roundWebImage = (RoundAngleImageView) findViewById(R.id.imageView1);

        // The avatar is loaded from getVipPhoto, with ic_launcher as its placeholder.
        roundWebImage.setImageWithURL(this, getVipPhoto(), R.drawable.ic_launcher, 300);

        topTitle.setText("锁定账号");
        // 设置回调
        targetBtn.setTargetBtnCallBack(this);
        reLoadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // The dialog opened here is closed by the handler when the status reply arrives.
        DialogUtil.getInstance().createDialog(this);

        // 请求网络数据
        new GetClockInfoThread().start();

    }


    @Override
    public void callback(boolean isOpen) {
        // The switch stays hidden until the modify reply shows it again, so no second change
        // starts while one is pending. Turning it off sends status "1" and turning it on sends
        // "2", the same codes the status query returns.
        targetBtn.setVisibility(View.GONE);
        if(!isOpen) {
            setCloseTxtinfo();
            new ModifyClockInfoThread(getVipUserName(), "1").start();
        }else {
            setOpenTxtInfo();
            new ModifyClockInfoThread(getVipUserName(), "2").start();
        }

    }

    public void setCloseTxtinfo() {
        hintClickText.setText("点击右侧开关锁定帐号");
        targtinfotextView.setText("开启后禁止PC端账号登录");
        targetTextView.setText("");
    }
    public void setOpenTxtInfo() {
        hintClickText.setText("点击右侧开关解锁帐号");
        targtinfotextView.setText("已锁定");
        targetTextView.setText("您的账号密码已不能在PC端登录，如需正常使用请关闭锁定。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip_info_btn:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.btn_no_data_refresh:
                // 请求网络数据
                new GetClockInfoThread().start();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for both kinds of reply.
            DialogUtil.getInstance().cancle();
            switch (msg.what){
                case TargetFlag:
                    bgLayout.setVisibility(View.GONE);
                    // A null or unknown reply falls to the last branch, which shows a toast and
                    // makes bgLayout visible again.
                    String result = (String) msg.obj;
                    if("1".equals(result)){
                        targetBtn.setClock(false);
                        setCloseTxtinfo();
                    }else if("2".equals(result)){
                        targetBtn.setClock(true);
                        setOpenTxtInfo();
                    }else {
                        Toast.makeText(ClockActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
                        bgLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case TargetModifyFlag:
                    targetBtn.setVisibility(View.VISIBLE);
                    String modifyResult = (String) msg.obj;
                    if("1".equals(modifyResult)){
                        Toast.makeText(ClockActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        // Any reply other than "1" counts as failure, and the switch is set back
                        // with the opposite of its current isOpen(); the texts below then follow
                        // isOpen() as it stands after that call.
                        targetBtn.setClock(!targetBtn.isOpen());
                        Toast.makeText(ClockActivity.this, "设置失败！", Toast.LENGTH_SHORT).show();
                    }
                    if(!targetBtn.isOpen()){
                        setCloseTxtinfo();
                    }else {
                        setOpenTxtInfo();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the lock status for getVipUserName() off the main thread and posts the reply string
     * with TargetFlag.
     */
    class GetClockInfoThread extends Thread{

        @Override
        public void run() {
            super.run();
            ClockNetWork clockNetWork = new ClockNetWork();
            String result = clockNetWork.getData(getVipUserName());
            Message msg = Message.obtain();
            msg.what = TargetFlag;
            msg.obj = result;
            Log.i("Application", "onClick");
            handler.sendMessage(msg);
        }
    }


    /**
     * Sends the chosen status ("1" unlock, "2" lock) for one user off the main thread and posts
     * the reply with TargetModifyFlag.
     */
    class ModifyClockInfoThread extends Thread{
        String userId;
        String clockStatus;
        public ModifyClockInfoThread(String userId, String clockStatus){
            this.userId = userId;
            this.clockStatus = clockStatus;
        }
        @Override
        public void run() {
            super.run();
            ClockNetWork clockNetWork = new ClockNetWork();
            Log.i("Application", "clockStatus:"+clockStatus);
            String result = clockNetWork.modifyData(userId, clockStatus);
            Message msg = Message.obtain();
            msg.what = TargetModifyFlag;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
