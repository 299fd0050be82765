/*
 * Integer codes for payment types, such as 2 for Alipay; OnlinePay is 1000, set apart from the
 * small consecutive codes.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 用户端支付类型;
 * 
 */

public interface PaymentState {
	
	public final int Goldpay = 0;
	
	/** 货到付款 */
	public final int  CashOnDelivery = 1;
	
	/** 支付宝 */
	public final int Alipay = 2;
	/** 支付宝担保 */
	public final int AliGuarantee = 3;
	/** 优付宝 */
	public final int UFuPay = 4;
	/** 线上支付*/
	public final int OnlinePay = 1000;
}
