/*
 * Caches the current user as JSON in the userinfo preferences, together with a latest flag.
 * saveUser sets both, while setLatest(false) marks the cache stale without removing the user.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.util.GsonUtil;
import com.pelmedor.business.vo.UserSDTO;

/**
 * 当前用户信息缓存；latest 为 false 时需重新向服务器获取
 */
public class UserInfoSharedPreference {
	private static UserInfoSharedPreference instance;

	/**
	 * Fetched through the app context on every call, so the singleton keeps no preferences
	 * reference.
	 */
	private SharedPreferences preferences() {
		return AppSystem.getInstance().getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public static synchronized UserInfoSharedPreference getInstance() {
		if (instance == null) {
			instance = new UserInfoSharedPreference();
		}
		return instance;
	}

	public void setLatest(boolean latest) {
		preferences().edit().putBoolean("latest", latest).commit();
	}

	public boolean isLatest() {
		return preferences().getBoolean("latest", false);
	}

	public UserSDTO getUser() {
		String json = preferences().getString("user", null);
		// Returns null when no user has been saved.
		return json == null ? null : GsonUtil.parseMessage(json, UserSDTO.class);
	}

	/** 保存服务器返回的用户信息，并标记为最新 */
	public void saveUser(UserSDTO user) {
		// User and flag are written in a single commit, so they change together.
		preferences().edit().putString("user", GsonUtil.format(user)).putBoolean("latest", true).commit();
	}
}
