package com.jh.common.app.util;

import android.content.Context;

/**
 * Replacement of the framework's skin helper: the stored skin index (1 red, 2 green, 3 blue,
 * 4 black) and the one in use.
 */
public class CommonUtils {
	private static int themeIndex;

	public static int getThemeIndex(Context context) {
		return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("themeIndex", 1);
	}

	public static void saveThemeIndex(Context context, int index) {
		context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("themeIndex", index).commit();
	}

	public static void setThemeIndex(int index) {
		themeIndex = index;
	}
}
