package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Replacement of the framework's toast helper, on android.widget.Toast.
 */
public class BaseToastV {
	private final Context context;

	private BaseToastV(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BaseToastV getInstance(Context context) {
		return new BaseToastV(context);
	}

	/** A null text shows an empty toast, as the app's target SDK does. */
	public void showToastShort(String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
