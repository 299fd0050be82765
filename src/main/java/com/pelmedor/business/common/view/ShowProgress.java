/*
 * Keeps at most one progress dialog in a static field. ShowProgressOn first closes any earlier
 * dialog. ShowProgressOff dismisses it only if it is still showing, but always clears the field.
 */
package com.pelmedor.business.common.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的等待框：ShowProgressOn 显示，ShowProgressOff 关闭
 */
public class ShowProgress {
	private static ProgressDialog progressDialog;

	public static void ShowProgressOn(Context context, String title, String message) {
		ShowProgressOff();
		progressDialog = ProgressDialog.show(context, title, message);
	}

	public static void ShowProgressOff() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
