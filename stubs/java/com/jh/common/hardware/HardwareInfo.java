package com.jh.common.hardware;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Replacement of the framework's device info: the screen size in pixels.
 */
public class HardwareInfo {
	private final DisplayMetrics metrics;

	public HardwareInfo(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
