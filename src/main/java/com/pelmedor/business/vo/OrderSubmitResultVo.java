/*
 * Result of submitting an order: result code (0 for success), server message, new order id and the
 * freight charged, each with a getter and setter. An unset ResultCode reads 0, the success value,
 * so a blank instance looks successful.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 提交订单的结果
 */
public class OrderSubmitResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 0成功 */
	private int ResultCode;
	private String Message;
	/** 订单id */
	private String OrderId;
	/** 运费 */
	private double Freight;

	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int resultCode) {
		this.ResultCode = resultCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		this.Freight = freight;
	}
}
