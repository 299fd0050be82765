/*
 * One commodity id and the quantity of it, used as an input when freight is computed.
 */
package com.pelmedor.business.vo;

/**
 * 计算运费时的一个商品及其数量
 */
public class CommodityDetail {
	private String CommodityId;
	private int Count;

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
