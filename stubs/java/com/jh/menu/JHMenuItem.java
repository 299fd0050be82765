package com.jh.menu;

import java.util.Map;

/**
 * Menu stand-in: one entry of the app's menu, as the menu data file describes it.
 */
public class JHMenuItem {
	private String id;
	private String name;
	private String URL;
	private int menuLevel;
	private String moreentry;
	private Map<String, Object> customValues;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getURL() {
		return URL;
	}

	public int getMenuLevel() {
		return menuLevel;
	}

	public String getMoreentry() {
		return moreentry;
	}

	public Map<String, Object> getCustomValues() {
		return customValues;
	}
}
