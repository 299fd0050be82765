/*
 * Same single-dialog scheme, with an indeterminate dialog whose cancelability the caller chooses.
 * Each open closes the previous dialog first, and closing dismisses it if it is showing, then
 * drops the reference.
 */
package com.pelmedor.business.common.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class ShowProgressDialog {
	private static ProgressDialog progressDialog;

	public static void ShowProgressOn(Context context, String title, String message, boolean cancelable) {
		ShowProgressOff();
		progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public static void ShowProgressOff() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
