/*
 * Checks for a newer app version. checkUpdate fetches the update reply on a new thread and keeps
 * its "item" object. When the item's version number exceeds the installed versionCode, it signals
 * a main-thread handler. The handler shows a dialog with the version name and notes. Confirming
 * stores the download address and file name in the static fields and starts UpdateService, which
 * reads them.
 */
package com.callano.newhuishangbao.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callano.newhuishangbao.network.BaseNetwork;

import org.json.JSONObject;

/**
 * 检查新版本：服务器版本号高于本机时提示更新，确认后由UpdateService下载
 */
public class UpdateManager {
	/** 新版本下载地址，UpdateService读取 */
	public static String downUrl;
	/** 下载保存的安装包名，UpdateService读取 */
	public static String apkName;

	private Context context;
	/**
	 * Set on the worker thread before the handler is signalled; the dialog and its button read it
	 * later.
	 */
	private JSONObject item;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String str = BaseNetwork.commonRequest(UrlUtil.updateUrl, null);
				// An empty reply means the request failed, so no dialog appears.
				if (CommonUtil.isEmpty(str)) {
					return;
				}
				try {
					item = new JSONObject(str).getJSONObject("item");
					int versionCode = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
					// A server version of 12 against an installed 11 shows the dialog, while 11
					// against 11 does not. getInt throws when "version" is missing or not a
					// number, and the catch below then ends the check without a dialog.
					if (item.getInt("version") > versionCode) {
						handler.sendEmptyMessage(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			showNoticeDialog();
		}
	};

	private void showNoticeDialog() {
		// 标签页中的子Activity不能弹出对话框，改用其所在的主界面
		Context dialogContext = context;
		// getParent is non-null for an activity embedded in another, and the dialog then uses the
		// outer activity.
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			dialogContext = ((Activity) context).getParent();
		}
		new AlertDialog.Builder(dialogContext)
				.setTitle("发现新版本" + item.optString("versionName"))
				.setMessage(item.optString("content"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downUrl = item.optString("url");
						apkName = UrlUtil.apkName + ".apk";
						// Both static fields are set before the service starts, so it finds them
						// filled.
						context.startService(new Intent(context, UpdateService.class));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
