package com.pelmedor.business.base;

import android.support.v4.app.Fragment;

/**
 * 底部菜单各Tab页面的基类
 */
public class BaseMenuFragemnt extends Fragment {
	/** 菜单项的id */
	private String menuFragmentTag;

	public void setMenuFragmentTag(String menuFragmentTag) {
		this.menuFragmentTag = menuFragmentTag;
	}
}
