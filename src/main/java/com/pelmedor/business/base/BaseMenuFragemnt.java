/*
 * Base for bottom-menu tab fragments, holding the menu item id and the menu manager that are
 * passed in through its setters.
 */
package com.pelmedor.business.base;

import android.support.v4.app.Fragment;

import com.pelmedor.business.common.menu.MenuManagerBTP;

/**
 * 底部菜单各Tab页面的基类
 */
public class BaseMenuFragemnt extends Fragment {
	/** 菜单项的id */
	private String menuFragmentTag;
	/** 底部菜单的管理者 */
	private MenuManagerBTP menuManager;

	public void setMenuFragmentTag(String menuFragmentTag) {
		this.menuFragmentTag = menuFragmentTag;
	}

	public String getMenuFragmentTag() {
		return menuFragmentTag;
	}

	public void setMenuManager(MenuManagerBTP menuManager) {
		this.menuManager = menuManager;
	}
}
