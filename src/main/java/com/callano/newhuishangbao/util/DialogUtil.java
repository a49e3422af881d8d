package com.callano.newhuishangbao.util;

import android.app.Dialog;
import android.content.Context;

import com.callano.newhuishangbao.R;

/**
 * The app's one loading dialog: createDialog shows it over the given activity, cancle() takes it
 * away. A touch outside it does not close it.
 */
public class DialogUtil {
	private static DialogUtil instance;
	private Dialog mDialog;

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public void createDialog(Context context) {
		cancle();
		mDialog = new Dialog(context, R.style.dialogstyle);
		mDialog.setContentView(R.layout.util_loading_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void cancle() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
