package com.jh.common.login;

import android.text.TextUtils;

import com.jh.common.bean.ContextDTO;

/**
 * Sign-in stand-in: reports the user that LoginActivity logged in (none at start).
 */
public class ILoginService {
	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	public boolean isUserLogin() {
		return !TextUtils.isEmpty(ContextDTO.getCurrentUserId());
	}

	public String getLoginUserId() {
		return ContextDTO.getCurrentUserId();
	}
}
