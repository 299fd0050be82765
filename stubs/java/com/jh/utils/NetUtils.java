package com.jh.utils;

import android.content.Context;

import com.jh.net.NetStatus;

/**
 * Replacement of the framework's network check, on the same check as NetStatus.
 */
public class NetUtils {
	public static boolean isNetworkConnected(Context context) {
		return NetStatus.hasNet(context);
	}
}
