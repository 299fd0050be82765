package com.jh.common.appmanager;

import android.app.Activity;

/**
 * Replacement of the framework's screen manager: remembers the app's root screen.
 */
public class AppManager {
	private static Activity rootActivity;

	public static void setRootActivity(Activity activity) {
		rootActivity = activity;
	}
}
