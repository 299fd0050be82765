/*
 * Holds one picture path string with a getter and a setter.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 一张要显示的凭证图片
 */
public class DownLoadPicDTO {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
