/*
 * Wraps a Dialog built from the two-button alert layout. The constructor finds the title and both
 * buttons once, and the setters change their text. A button press does not close the dialog by
 * itself, so a listener the caller attaches must call dismiss.
 */
package com.callano.newhuishangbao.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

/**
 * A message with two buttons. The caller labels each button and sets its listener on the View
 * that setConfirmText / setCancelText return.
 */
public class MyAlertDialog {
	private Dialog mDialog;
	private TextView mTitle;
	private Button mConfirm;
	private Button mCancel;

	public MyAlertDialog(Context context) {
		// The layout must contain views with these three ids; otherwise the fields stay null and
		// the setters throw.
		mDialog = new Dialog(context, R.style.dialogstyle);
		mDialog.setContentView(R.layout.util_alert_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.util_alert_title);
		mConfirm = (Button) mDialog.findViewById(R.id.util_alert_confirm);
		mCancel = (Button) mDialog.findViewById(R.id.util_alert_cancel);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public View setConfirmText(String text) {
		mConfirm.setText(text);
		return mConfirm;
	}

	public View setCancelText(String text) {
		mCancel.setText(text);
		return mCancel;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
