package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Replacement of the web component's settings: the last web page opened (its address, title and
 * store) and the screen a payment came from, kept in the app's SharedPreferences.
 */
public class WebSpUtil {
	private static final WebSpUtil instance = new WebSpUtil();

	public static WebSpUtil getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("web_sp", Context.MODE_PRIVATE);
	}

	public String getCustom_url() {
		return sp().getString("custom_url", null);
	}

	public void setCustom_url(String url) {
		sp().edit().putString("custom_url", url).commit();
	}

	public void setCustom_name(String name) {
		sp().edit().putString("custom_name", name).commit();
	}

	public void setCustom_appId(String appId) {
		sp().edit().putString("custom_appId", appId).commit();
	}

	public void clearCustom() {
		sp().edit().remove("custom_url").remove("custom_name").remove("custom_appId").commit();
	}

	public void setPayFromName(String name) {
		sp().edit().putString("pay_from_name", name).commit();
	}

	public void setPayFromType(String type) {
		sp().edit().putString("pay_from_type", type).commit();
	}

	public void clearPayFromStatus() {
		sp().edit().remove("pay_from_name").remove("pay_from_type").commit();
	}
}
