/*
 * Carries one refund or return application: the order id, the order state at that time, the refund
 * kind, reason, amount, description and picture list, each through a plain getter and setter.
 */
package com.pelmedor.business.activity.order.manage;

import java.io.Serializable;

/**
 * 退款/退货申请
 */
public class SubmitOrderRefundDTO implements Serializable {
	/**
	 * Serializable with a fixed version id, so it can travel in an Intent or Bundle extra and
	 * still deserialize after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String CommodityorderId;
	/** 申请时的订单状态 */
	private int State;
	/** 0只退款，1退货+退款 */
	private int RefundType;
	private String RefundReason;
	/**
	 * The amount is kept as text, not as a number.
	 */
	private String RefundMoney;
	private String RefundDesc;
	/** 凭证图片地址，以“,”分隔 */
	private String OrderRefundImgs;

	public String getCommodityorderId() {
		return CommodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.CommodityorderId = commodityorderId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		this.State = state;
	}

	public int getRefundType() {
		return RefundType;
	}

	public void setRefundType(int refundType) {
		this.RefundType = refundType;
	}

	public String getRefundReason() {
		return RefundReason;
	}

	public void setRefundReason(String refundReason) {
		this.RefundReason = refundReason;
	}

	public String getRefundMoney() {
		return RefundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		this.RefundMoney = refundMoney;
	}

	public String getRefundDesc() {
		return RefundDesc;
	}

	public void setRefundDesc(String refundDesc) {
		this.RefundDesc = refundDesc;
	}

	public String getOrderRefundImgs() {
		return OrderRefundImgs;
	}

	public void setOrderRefundImgs(String orderRefundImgs) {
		this.OrderRefundImgs = orderRefundImgs;
	}
}
