/*
 * Downloads an update APK in a background service and reports progress in one notification.
 * onCreate reads the URL and file name from UpdateManager, posts notification 8242, then starts
 * DownLoadThread and a 20-second stall timer. The thread streams the response into a file under
 * external storage and posts code 102 for progress, 103 when it finishes or 404 on failure to the
 * hand handler. The timer posts 104 when progress has stalled. On 103 the file is installed only
 * if the download reached 100 and the file carries the same signatures as the running app.
 */
package com.callano.newhuishangbao.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.callano.newhuishangbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {

	private String DOWN_LOAD_SAVE;
	private String apkName; // 安装包名
	/**
	 * Whole-number download percentage, written by the download thread and read by the timer and
	 * the handlers; being static, it is shared by every instance in the process.
	 */
	public static int loading_process;
	/**
	 * Last percentage that mHandler pushed to the notification.
	 */
	private int old_process = 0;
	private String downUrl; // 新版本路径
	private String versionName; // 新版本号
	private boolean isFirstStart = false;

	private Context context = this;
	NotificationCompat.Builder mBuilder;
	public NotificationManager notificationMgr;

	public boolean serviceisRuning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		isFirstStart = true;
		notificationMgr = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		downUrl = UpdateManager.downUrl;
		apkName = UpdateManager.apkName;

		try {
			String pkName = context.getPackageName();
			// Version of the installed app, shown in the notification title; if the lookup throws,
			// it stays null.
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
		}
		
		// 通知栏
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle("会商宝" + versionName + "版本更新");// 设置通知栏标题
		mBuilder.setSmallIcon(R.drawable.ic_launcher); // 设置通知栏显示图标
		mBuilder.setTicker("会商宝版本更新");
		mBuilder.setOngoing(false);
		mBuilder.setAutoCancel(true);
		// Every later update reuses id 8242, so each one replaces this notification instead of
		// adding another.
		notificationMgr.notify(8242, mBuilder.build());

		downLoadThread = new DownLoadThread();
		downLoadThread.start();

		timer = new Timer();
		// Stall check every 20 s, starting after 20 s: no progress since the last tick shows the
		// wait hint. The timer ends with the service.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// For example, if one tick sees 35 and the next tick, 20 s later, still sees 35,
				// code 104 is posted; a reading of 36 posts nothing.
				if (loading_process <= lastTickProcess) {
					hand.sendEmptyMessage(104);
				}
				lastTickProcess = loading_process;
			}
		}, 20000, 20000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the timer thread would keep posting 104 after the service is gone.
		timer.cancel();
	}

	/**
	 * 更新通知条消息
	 * */
	private void displayNotificationMessage(int count) {

		mBuilder.setProgress(100, count, false);
		notificationMgr.notify(8242, mBuilder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean exist(String content) {
		// False for null, for an empty string and for the literal text "null".
		return !(content == null || "".equals(content) || "null"
				.equals(content));
	}

	private DownLoadThread downLoadThread;

	private Timer timer;
	int lastTickProcess = 0;

	private class DownLoadThread extends Thread {

		@Override
		public void run() {
			// For a URL that fails this check the thread ends without posting anything, so the
			// notification keeps its initial state.
			if (exist(downUrl)) {
				loadFile(downUrl);
			}
		}
	}

	/**
	 * Used as a directory under external storage; the APK file named by apkName is written inside
	 * it.
	 */
	private String DOWN_LOAD_NAME = UrlUtil.apkName;

	/** 下載apk */
	public void loadFile(final String url) {
		String SD_PATH = Environment.getExternalStorageDirectory() + "/";
		DOWN_LOAD_SAVE = SD_PATH + DOWN_LOAD_NAME;
		HttpClient client = new DefaultHttpClient();
		// Limits both connecting and each read to 5000 ms; a timeout throws and ends in code 404.
		client.getParams().setParameter("http.connection.timeout", 5000);
		client.getParams().setParameter("http.socket.timeout", 5000);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			float length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(DOWN_LOAD_SAVE);
				// mkdir creates only this last directory level.
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(DOWN_LOAD_SAVE, apkName);
				fileOutputStream = new FileOutputStream(apkFile);

				byte[] buf = new byte[1024];
				int ch = -1;
				float count = 0;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					long tempFileLength = apkFile.length();
					// Example: for a 2,048,000-byte file, the first 1,024 bytes give ceil(0.05) =
					// 1, so the percentage becomes 1 and 102 is posted. Because of ceil, 100 is
					// reached only when count equals length, and 102 is posted only when the
					// whole-number value rises.
					if (Math.ceil(100.0f * count / length) > loading_process) {
						loading_process = (int) Math
								.ceil(100.0f * count / length);
						hand.sendEmptyMessage(102);// 通知栏下载进度
					}
					// Stops once the file on disk reaches the announced length, without waiting
					// for the end of the stream.
					if (tempFileLength == length) {
						break;
					}
				}

			}
			// Posted however the loop ended; the 103 branch decides between success and failure
			// from loading_process.
			hand.sendEmptyMessage(103);// 下载完成
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			// Any exception, whether on connect, timeout, read or write, reports failure through
			// code 404.
			hand.sendEmptyMessage(404);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message handled below re-posts another, so once started this loops, refreshing
			// the notification on each rise in percentage until the value passes 99, then stops
			// the service.
			if (loading_process > 99) {// 下载结束
				notificationMgr.cancel(0);
				UpdateService.this.stopSelf();
			} else {
				if (loading_process > old_process) {
					serviceisRuning = true;
					displayNotificationMessage(loading_process);
				}
				isFirstStart = false;
				msg = mHandler.obtainMessage();
				mHandler.sendMessage(msg);
				old_process = loading_process;
			}
		}
	};
	/** 通知栏 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				mBuilder.setProgress(100, loading_process, false);
				notificationMgr.notify(8242, mBuilder.build());
				break;

			case 103:// 下载完成
				// Two failure paths share one message. A percentage under 100 means the stream
				// ended early. A signature mismatch also deletes the file.
				File apkfile = new File(DOWN_LOAD_SAVE, apkName);
				if (apkfile.exists()) {
					if (loading_process < 100) {
						UpdateService.this.stopSelf();
						mBuilder.setProgress(100, loading_process, false);
						mBuilder.setContentTitle("更新失败，请检查网络！");
						notificationMgr.notify(8242, mBuilder.build());
						Toast.makeText(context, "更新失败，请检查网络！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!hasSameSigner(apkfile)) {
						apkfile.delete();
						UpdateService.this.stopSelf();
						mBuilder.setProgress(100, loading_process, false);
						mBuilder.setContentTitle("更新失败，请检查网络！");
						notificationMgr.notify(8242, mBuilder.build());
						Toast.makeText(context, "更新失败，请检查网络！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					mBuilder.setProgress(100, 100, false);
					mBuilder.setContentTitle("下载完成，点击安装");
					// Tapping the finished notification opens the package installer on the file;
					// installApk below opens it right away as well.
					Intent resultIntent = new Intent(Intent.ACTION_VIEW);
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					resultIntent.setDataAndType(
							Uri.parse("file://" + apkfile.toString()),
							"application/vnd.android.package-archive");
					PendingIntent resultPendingIntent = PendingIntent
							.getActivity(context, 0, resultIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(resultPendingIntent);
					notificationMgr.notify(8242, mBuilder.build());
					UpdateService.this.stopSelf();
					// installApk checks again that the file exists and is signed the same before
					// launching.
					installApk();

				}
				break;
			case 404:
				UpdateService.this.stopSelf();
				mBuilder.setProgress(100, loading_process, false);
				mBuilder.setContentTitle("更新失败，请检查网络！");
				notificationMgr.notify(8242, mBuilder.build());
				Toast.makeText(context, "更新失败，请检查网络！", Toast.LENGTH_SHORT)
						.show();
				break;
			// Only the title changes here; later 102 messages update just the progress, so this
			// wait text stays until success or failure replaces it.
			case 104:
				mBuilder.setProgress(100, loading_process, false);
				mBuilder.setContentTitle("请检查网络或耐心等待");
				notificationMgr.notify(8242, mBuilder.build());
				break;
			default:
				break;
			}
		}
	};

	/** 主线程 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 overwrites the shared percentage with arg1, and code 2 clears the running
			// flag and tries to install.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					break;

				case 1:
					loading_process = msg.arg1;
					break;
				case 2:// 下载完成
					serviceisRuning = false;
					installApk();
					break;
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Packs a code and a value into a message for handler.
	 */
	private void sendMsg(int flag, int c) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler.sendMessage(msg);
	}

	// 安装应用
	private void installApk() {
		File apkfile = new File(DOWN_LOAD_SAVE, apkName);
		// Launches the installer only if the file exists and hasSameSigner accepts it.
		if (apkfile.exists() && hasSameSigner(apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	// 校验安装包签名与当前应用一致
	private boolean hasSameSigner(File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An unreadable or unsigned archive counts as a mismatch.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures element by element in order, so both sets must
			// match in count and order; any exception above also yields false.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
}
