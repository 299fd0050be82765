package com.jh.menu;

import android.content.Context;

/**
 * Menu stand-in: holds the app's handler of menu taps.
 */
public class MenuBinder {
	private static MenuBinder instance;
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	public static synchronized MenuBinder getInstance(Context context) {
		if (instance == null) {
			instance = new MenuBinder();
		}
		return instance;
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}

	public DefaultMenuClickHandler getHandler() {
		return handler;
	}
}
