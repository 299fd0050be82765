/*
 * Read-only leaf category: id and name.
 */
package com.pelmedor.business.vo;

/**
 * 三级分类
 */
public class MyThirdCategory {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
