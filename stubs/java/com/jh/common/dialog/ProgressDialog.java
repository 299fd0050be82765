package com.jh.common.dialog;

import android.content.Context;

/**
 * Replacement of the framework's progress dialog, on Android's ProgressDialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}
}
