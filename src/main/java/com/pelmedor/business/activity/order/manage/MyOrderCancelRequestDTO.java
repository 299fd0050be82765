/*
 * Request to change an order's state when the buyer cancels; all six fields are set once in the
 * constructor, and the class has no accessors.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 取消订单的请求（修改订单状态）
 */
public class MyOrderCancelRequestDTO {
	private String AppId;
	private String OrderId;
	private String UserId;
	/** 5 买家取消 */
	private int State;
	private String Payment;
	private String CancelReason;

	public MyOrderCancelRequestDTO(String appId, String orderId, String userId, int state, String payment,
			String cancelReason) {
		this.AppId = appId;
		this.OrderId = orderId;
		this.UserId = userId;
		this.State = state;
		this.Payment = payment;
		this.CancelReason = cancelReason;
	}
}
