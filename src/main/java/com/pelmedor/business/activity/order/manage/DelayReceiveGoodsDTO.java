/*
 * Request body carrying only an order id. OrderBaseTask turns it into JSON, and
 * ApplyForDetailActivity sends it to fetch the refund details.
 */
package com.pelmedor.business.activity.order.manage;

public class DelayReceiveGoodsDTO {

	private String commodityorderId;

	public DelayReceiveGoodsDTO(String orderId) {
		this.commodityorderId = orderId;
	}

	public String getCommodityorderId() {
		return commodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}
	
	
	
}
