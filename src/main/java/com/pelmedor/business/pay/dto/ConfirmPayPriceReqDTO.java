/*
 * Request asking the server to confirm an order's price before payment. It identifies the app, the
 * commodity order and the user, and its fields are plain values with no validation.
 */
package com.pelmedor.business.pay.dto;

/**
 * 支付前确认订单价格的请求
 */
public class ConfirmPayPriceReqDTO {

	private String AppId;

	private String CommodityOrderId;

	private String UserId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getCommodityOrderId() {
		return CommodityOrderId;
	}

	public void setCommodityOrderId(String commodityOrderId) {
		this.CommodityOrderId = commodityOrderId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
