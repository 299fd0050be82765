/*
 * First-level category with an id, a name and its second-level categories, all of which can only
 * be read. The select flag is the only field that can be written.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 一级分类
 */
public class CateVo {
	private String Id;
	private String Name;
	private List<MySecondCategory> SecondCategory;
	private boolean select; // 是否选中

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<MySecondCategory> getSecondCategory() {
		return SecondCategory;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
