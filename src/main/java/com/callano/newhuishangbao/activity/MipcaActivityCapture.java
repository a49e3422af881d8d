/*
 * Runs a camera preview that decodes QR codes and acts on the text it reads. The surface callbacks
 * and onResume open the camera and create CaptureActivityHandler once a surface exists, and
 * onPause releases both. handleDecode sorts the text into three forms. An encrypted payload logs
 * the phone in, and a web login link has its code checked with the server on a worker thread, with
 * the answer coming back through handlerFlag. A shop code opens the shop page, and any other text
 * gets a toast. Every path except the account-switch dialog finishes the activity right after
 * acting.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.util.JKF_Encrypt;
import com.callano.newhuishangbao.util.MyAlertDialog;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.SaoMaLogin;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描界面
 * 
 */
public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback {

	private LinearLayout btn_answer_back;
	private LinearLayout btn_clear_bussiness_chat;
	private TextView tv_bussiness_center_title;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set when the preview surface exists, so onResume can open the camera at once instead of
	 * waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	/**
	 * A 0 to 1 scale factor that MediaPlayer.setVolume applies to the stream volume, so the beep
	 * plays at a tenth of it.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	/** 存储二维码登录验证结果("1"：验证成功)**/
	private String resultFlag;
	/**
	 * Holds the value after erid= from a web login link and is sent on to CaptureLogin as the code
	 * extra.
	 */
	private String passcode=null;

	@SuppressLint("HandlerLeak")
	private Handler handlerFlag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Any value other than "1", including null from a failed request, is treated as a
				// failed check.
				if (resultFlag != null && resultFlag.equals("1")) {
					startActivity(new Intent(MipcaActivityCapture.this,
							CaptureLogin.class).putExtra("code", passcode));
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
					Log.i("Application", "二维码验证成功");
				} else {// 验证失败
					RemoveDupToastUtil.getInstance()
							.showToast("验证失败，请检查网络~",
									MipcaActivityCapture.this);
					inactivityTimer.shutdown();
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Must run before the CameraManager.get calls in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		/**
		 * 返回
		 */
		btn_answer_back = (LinearLayout) findViewById(R.id.btn_bussiness_back);
		btn_answer_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_bussiness_center_title=(TextView) findViewById(R.id.tv_bussiness_center_title);
		tv_bussiness_center_title.setText("二维码扫描");
		btn_clear_bussiness_chat=(LinearLayout) findViewById(R.id.btn_clear_bussiness_chat);
		btn_clear_bussiness_chat.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface may still be alive, in which case surfaceCreated will not fire
		// again and the camera has to be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		}else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// This type is needed for camera preview on old Android versions; from API 11 on it is
			// ignored.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes both turn the beep off; vibration is still switched on
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			// Nulling the handler makes initCamera build a new one on the next resume.
			handler = null;
		}
		// Releases the camera so other apps can use it while this screen is paused.
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 处理扫描二维码之后反馈的字符串
	 */
	private String dealScanContent(String content) {
		// Reads the text as name=value pairs split on & and =. Example: "a=1&username=ab%20c&x"
		// maps a to "1" and username to "ab c", and "x" is skipped.
		String hpStr=content;
		String [] hpArr=hpStr.split("&");
		HashMap<String, String> hmap=new HashMap<String, String>();
		for (String string : hpArr) {
			String []  temp = string.split("=");
			// Pairs with no value, such as "x" or "k=", are skipped because split drops trailing
			// empty strings.
			if (temp.length < 2) {
				continue;
			}
			try {
				hmap.put(temp[0], URLDecoder.decode(temp[1], "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Returns null when no username pair is present; other keys are decoded but not used.
		return hmap.get("username");
	}
	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		if (resultString.startsWith("loginqrcode:")) {
			// The prefix "loginqrcode:" is 12 characters long, so this keeps only the encrypted
			// part.
			String result_en = resultString.substring(12);
			String result_dec = JKF_Encrypt.passport_decrypt(result_en);//解密字符串
			Log.i("Application", "二维码登录解密完成");
			JSONObject job = null;
			try {
				job = new JSONObject(result_dec);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A payload that does not parse as JSON closes the scanner with no message.
			if (job == null) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				return;
			}
			String username = job.optString("username");
			String pwd = job.optString("password");
			// 0.如果手机没有登录，则执行登录操作
			if (isVipUserNull()) {
				// With no one logged in, the scanned credentials are used to log in directly.
				SaoMaLogin sml = new SaoMaLogin(this, username, pwd);
				sml.login();
				
			} else {// 如果手机已经登陆，但是却是另外一个账号，则提醒用户
				// Compares the logged-in name with the scanned one to choose between a toast and a
				// switch-account prompt.
				if (getVipUserName().equals(username)) {// 1.账号一致，提示无需重复登录
					Toast.makeText(this, "您已登录，无需重复登录", Toast.LENGTH_SHORT)
					.show();
				} else {// 2.账号字符串不一致，提醒用户改变登录账号
					final String temp_u = username;
					final String temp_p = pwd;
					final MyAlertDialog mald = new MyAlertDialog(this);
					mald.setTitle("您已登录，切换账号？");
					mald.setConfirmText("是").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									mald.dismiss();
									SaoMaLogin sml = new SaoMaLogin(MipcaActivityCapture.this, temp_u, temp_p);
									sml.login();
									finish();
								}
							});
					mald.setCancelText("否").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									mald.dismiss();
									finish();
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_right_out);
								}
							});
					mald.show();
					// Returning here skips the finish at the end, so the scanner stays open until
					// the user answers the dialog.
					return;
				}
				
			}

		} else if (resultString
				.indexOf("http://www.shop-portal.example/qrcodelogin?erid=") != -1) {// 扫码登录二维码
			// The server check needs the current user's name, so a logged-out user is sent to the
			// login screen instead.
			if (isVipUserNull()) {// 如果vip用户没有登陆，则提醒用户登陆
				RemoveDupToastUtil.getInstance().showToast("亲，请先在App端登录哦~", this);
				startActivity(new Intent(MipcaActivityCapture.this,
						LoginActivity.class));
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				// parts[1] is the text after the first "erid=", up to any second occurrence.
				final String[] parts = resultString.split("erid=");// 获取erid后面的参数
				// 在子线程中向服务器验证
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Network call made off the main thread; its result is read by handlerFlag
						// once message 1000 arrives.
						resultFlag = VipNetwork.oneCapture(parts[1],
								getVipUserName());
						Message message = Message.obtain();
						message.what = 1000;
						// Set before the message is sent, so handlerFlag already sees it when case
						// 1000 runs.
						passcode=parts[1];
						handlerFlag.sendEmptyMessage(message.what);
					}
				}).start();
			}
		} else if (resultString.contains("mbCZHtype")) {// 店铺二维码，进入店铺信息页
			// The username value read from the code is passed to the shop page.
			String tempUserID = dealScanContent(resultString);
			startActivity(new Intent(MipcaActivityCapture.this,
					ShopInfoActivity.class).putExtra("username", tempUserID));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			Log.i("Application", resultString);
		}else{
			Toast.makeText(this, "目前只兼容app内部的二维码!", Toast.LENGTH_SHORT).show();
		}
		// Reached by every branch that did not return, including the one that started the worker
		// thread, so the verification result arrives after this activity has begun finishing.
		finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If the camera cannot be opened, no decoding handler is created and nothing is
			// scanned.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The handler is created only once per resume; onPause clears it.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag guards against opening the camera twice if this callback is called again for
		// the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume registers the callback and waits for a new surface.
		hasSurface = false;

	}

	/**
	 * These three are public so code outside this class that holds this activity can reach the
	 * viewfinder and the decoding handler.
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built only once; an IOException while loading leaves it null, so later
		// scans only vibrate.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set to true on every resume, so each decoded scan vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Super is not called, so no key reaches the views or onKeyDown; back is handled here on
		// its down event.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}
		return false;
	}



}
