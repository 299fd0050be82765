package com.jh.util;

import android.util.Log;

/**
 * Replacement of the framework's logger, on android.util.Log.
 */
public class LogUtil {
	public static void println(String message) {
		Log.i("LogUtil", String.valueOf(message));
	}
}
