package com.jh.common.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

/**
 * Replacement of the framework's session holder: the app id, the logged-in user and session (set
 * by the sign-in stand-in) and the web client that carries them.
 */
public class ContextDTO {
	private static final ContextDTO instance = new ContextDTO();
	private static String userId;
	private static String sessionId;

	/** Thrown when the session is asked for its web client before the app has started. */
	public static class UnInitiateException extends Exception {
		private static final long serialVersionUID = 1L;

		public UnInitiateException(String message) {
			super(message);
		}
	}

	public static ContextDTO getInstance() {
		return instance;
	}

	/** Called by the sign-in stand-in; null values log out. */
	public static void setLogin(String user, String session) {
		userId = user;
		sessionId = session;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getCurrentUserId() {
		return userId;
	}

	public static String getCurrentSessionId() {
		return sessionId;
	}

	/** The ApplicationContext header: the app id, user and session as URL-encoded JSON. */
	public static String getEncodedString() {
		Map<String, String> context = new LinkedHashMap<String, String>();
		context.put("AppId", AppSystem.getInstance().getContext() == null ? null : AppSystem.getInstance().getAppId());
		context.put("UserId", userId);
		context.put("SessionId", sessionId);
		try {
			return URLEncoder.encode(GsonUtil.format(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException("the application has not started");
		}
		return new JHHttpClient(getEncodedString());
	}
}
