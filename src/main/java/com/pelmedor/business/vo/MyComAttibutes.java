/*
 * One attribute of a specification, as a name and value pair; it is serializable so that it can
 * travel inside a serialized CommodityStocks or CommodityListVo, which hold lists of it.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 商品属性：属性名（如颜色）和属性值（如红色）
 */
public class MyComAttibutes implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Attribute;
	private String SecondAttribute;

	public String getAttribute() {
		return Attribute;
	}

	public void setAttribute(String attribute) {
		Attribute = attribute;
	}

	public String getSecondAttribute() {
		return SecondAttribute;
	}

	public void setSecondAttribute(String secondAttribute) {
		SecondAttribute = secondAttribute;
	}
}
