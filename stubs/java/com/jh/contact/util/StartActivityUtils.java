package com.jh.contact.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Stands in for the chat component's screen starter: asks for the customer-service list of an app
 * by its action; nothing happens when no installed screen answers it.
 */
public class StartActivityUtils {
	public static final String ACTION_SERVICE_LIST = "com.jh.contact.action.SERVICE_LIST";
	private static final StartActivityUtils INSTANCE = new StartActivityUtils();

	public static StartActivityUtils getInstance() {
		return INSTANCE;
	}

	public void startServiceList(Activity activity, String appId, String userId) {
		try {
			activity.startActivity(new Intent(ACTION_SERVICE_LIST).putExtra("appId", appId));
		} catch (ActivityNotFoundException e) {
			// no chat component installed
		}
	}
}
