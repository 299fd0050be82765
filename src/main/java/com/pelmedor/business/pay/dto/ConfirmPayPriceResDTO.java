/*
 * Result of the price check before payment. The fields have only getters, and nothing in this code
 * assigns them, so Message must be read together with ResultCode.
 */
package com.pelmedor.business.pay.dto;

/**
 * 支付前确认订单价格的结果
 */
public class ConfirmPayPriceResDTO {
	/** 0价格正常，1订单不可支付，2价格已变 */
	private int ResultCode;
	/** 应付金额，或不可支付的原因 */
	private String Message;
	/** 0免运费已计算，1免运费会重新计算 */
	private int IsModifiedPrice;
	/** 运费 */
	private double Freight;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}

	public int getIsModifiedPrice() {
		return IsModifiedPrice;
	}

	public double getFreight() {
		return Freight;
	}
}
