/*
 * Plain holder of an id with two ints, a combined count and a stock figure, each set and read
 * through its own accessor.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 同款商品合计数量与库存（结算校验用）
 */
public class FinalCheckCommodity {
	private String id;
	private int commodityNumber;
	private int stock;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCommodityNumber() {
		return commodityNumber;
	}

	public void setCommodityNumber(int commodityNumber) {
		this.commodityNumber = commodityNumber;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
