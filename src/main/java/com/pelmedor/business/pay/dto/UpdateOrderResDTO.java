/*
 * Result of an order state change: a numeric result code and a message. The setters also allow
 * building one locally.
 */
package com.pelmedor.business.pay.dto;

/**
 * 修改订单状态的结果
 */
public class UpdateOrderResDTO {
	/** 0成功 */
	private int ResultCode;
	/** 成功时为 Success */
	private String Message;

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
}
