/*
 * Write-only request that changes an order's state. It carries the app, order and user ids, the
 * new state, the payment method code and the gold payment password; it has no getters.
 */
package com.pelmedor.business.pay.dto;

/**
 * 修改订单状态的请求
 */
public class UpdateOrderReqDTO {

	private String AppId;

	private String OrderId;

	private String UserId;
	/** 订单新状态 */
	private int State;
	/** 付款方式 */
	private int Payment;
	/** 金币支付密码（MD5） */
	private String Goldpwd;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setState(int state) {
		this.State = state;
	}

	public void setPayment(int payment) {
		this.Payment = payment;
	}

	/**
	 * Stores the string exactly as given, so the caller must hash the password before calling.
	 */
	public void setGoldpwd(String goldpwd) {
		this.Goldpwd = goldpwd;
	}
}
