package com.jh.utils;

import android.content.Context;

/**
 * Replacement of the framework's view helper: the screen width in pixels.
 */
public class ViewUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
