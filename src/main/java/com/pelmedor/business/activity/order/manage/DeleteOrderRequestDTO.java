/*
 * Request body for deleting an order. It holds the order id and IsDel, whose values 1, 2 and 3
 * match DelState's buyer, seller and both codes.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 删除订单
 * 
 * 
 */
public class DeleteOrderRequestDTO {

	/** 订单id */
	private String commodityorderId;

	/** 删除状态 1买家删除,2商家删除,3买卖双方都删除(不必) */
	private int IsDel;

	public String getCommodityorderId() {
		return commodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}

	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

	
}
