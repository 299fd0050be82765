package com.jh.mypersonalpagerinterface.interfaces;

import android.content.Context;

/**
 * Personal-page stand-in: opens a user's personal page.
 */
public interface IGotoMyPersonalPager {
	void startMyPager(Context context, String userId, String userName, String headerIco, String signature, String appId);
}
