/*
 * Fades in a splash image, starts push work and, after five seconds, opens the guide screen on
 * first run or the main screen otherwise. The "isfirst" flag defaults to true, so a fresh install
 * takes the guide path, which clears the flag and turns on three settings in the shared
 * preferences. The countdown is started in onCreate and cancelled in onDestroy.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.Utils;

/**
 * @Description: 启动页面
 */
public class StartActivity extends BaseActivity {


	private SharedPreferences preferences2;// 第一次进入的启动页
	private boolean isFirst = false;
	private SharedPreferences preferences3;
	private ImageView startImage;
	private AlphaAnimation animation;
	private CountDownTimer timer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		PushManager.startWork(this,
				0,
				Utils.getMetaValue(this, "api_key"));

		preferences2 = getSharedPreferences("isfirst", MODE_PRIVATE);
		// With no stored value this is true, so only the first launch after install sees it.
		isFirst = preferences2.getBoolean("isfirst",true);
		preferences3 = getSharedPreferences(CommonUtil.HuiShangBaoShare,MODE_PRIVATE);

		startAnimation();

		// The splash lasts 5000 ms. Ticks are ignored, and only onFinish moves on; leaving the
		// splash before then cancels it in onDestroy.
		timer = new CountDownTimer(5000,1000) {

			@Override
			public void onTick(long arg0) {

			}

			@Override
			public void onFinish() {
                if(isFirst){
                    // commit writes at once, so the next launch reads false and goes to
                    // MainActivity.
                    preferences2.edit().putBoolean("isfirst", false).commit();
                    preferences3.edit().putBoolean("AppFlowWindow",true).commit();
                    preferences3.edit().putBoolean("ShakeHint", true).commit();
                    preferences3.edit().putBoolean("RingingHint", true).commit();
                    startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                }else {
                    startActivity(new Intent(getApplicationContext(),MainActivity.class));
                }
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                // Finishing removes the splash, so going back from the next screen does not return
                // here.
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from opening another screen after this one is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void startAnimation(){
        startImage = (ImageView) findViewById(R.id.start_image);

        animation = new AlphaAnimation(0, 1);
        // Alpha goes from 0 to 1 over 3000 ms, so the fade ends 2000 ms before the timer moves on.
        animation.setDuration(3000);


        startImage.startAnimation(animation);
    }
}
