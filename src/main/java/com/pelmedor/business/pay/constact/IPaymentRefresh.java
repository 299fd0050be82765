/*
 * Callback that reports which payment method was chosen, and a new price together with its freight
 * flag and freight.
 */
package com.pelmedor.business.pay.constact;

/**
 * 付款方式的选中与价格变化通知
 */
public interface IPaymentRefresh {
	void paymentSelected(int paymentMethod);

	void paymentPriceChanged(double currentPrice, int IsModifiedPrice, double freight);
}
