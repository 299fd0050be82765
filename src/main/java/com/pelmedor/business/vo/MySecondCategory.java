/*
 * Second-level category with its third-level children; select is a local flag with a getter and
 * setter that starts false, while id, name and children are read-only.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 二级分类
 */
public class MySecondCategory {
	private String Id;
	private String Name;
	private List<MyThirdCategory> ThirdCategory;
	private boolean select; // 是否选中

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<MyThirdCategory> getThirdCategory() {
		return ThirdCategory;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
