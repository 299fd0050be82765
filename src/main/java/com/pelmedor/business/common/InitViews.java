/*
 * A contract for view setup, split into finding, listening and filling.
 */
package com.pelmedor.business.common;

public interface InitViews {
	/**
	 * 初始化组件
	 */
	public void getViews();
	/**
	 * 绑定组件监听器
	 */
	public void setListeners();
	/**
	 * 给组件填充视图
	 */
	public void setViews();
}
