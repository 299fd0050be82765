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

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		this.State = state;
	}

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		this.Payment = payment;
	}

	public String getCancelReason() {
		return CancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.CancelReason = cancelReason;
	}
}
