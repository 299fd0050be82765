/*
 * Outcome of an order operation as a result code and a message, exposed only through getters.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 订单操作的结果
 */
public class ResultDTO {
	/** "0"成功 */
	private String ResultCode;
	private String Message;

	public String getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}
}
