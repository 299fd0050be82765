/*
 * One payment method an app has, with its display name and whether it is currently enabled. The
 * getter and setter pairs store values as given, with no checks.
 */
package com.pelmedor.business.pay.dto;

/**
 * 应用开通的一种付款方式
 */
public class GetPaymentsResDTO {
	/** 付款方式名称 */
	private String PaymentsName;
	/** 是否启用 */
	private boolean IsOnUse;

	public String getPaymentsName() {
		return PaymentsName;
	}

	public void setPaymentsName(String paymentsName) {
		this.PaymentsName = paymentsName;
	}

	public boolean isIsOnUse() {
		return IsOnUse;
	}

	public void setIsOnUse(boolean isOnUse) {
		this.IsOnUse = isOnUse;
	}
}
