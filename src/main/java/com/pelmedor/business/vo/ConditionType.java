/*
 * Fields start as empty strings rather than null, so concatenating an unset value adds nothing.
 */
package com.pelmedor.business.vo;

/**
 * 一个规格的第一、二个属性值，连起来作为查找规格的键；没有的值为空串
 */
public class ConditionType {
	public String condition1 = "";
	public String condition2 = "";
}
