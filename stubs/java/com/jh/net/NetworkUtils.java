package com.jh.net;

import android.content.Context;

/**
 * Replacement of the framework's network check.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}
}
