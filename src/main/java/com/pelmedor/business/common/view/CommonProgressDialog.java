/*
 * Spinner-style progress dialog that back cannot dismiss; callers must dismiss it themselves.
 */
package com.pelmedor.business.common.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的等待框，文字由 setMessage 设置
 */
public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
