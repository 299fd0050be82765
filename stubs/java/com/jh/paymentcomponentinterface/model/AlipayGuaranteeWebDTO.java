package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

/**
 * Replacement of the payment component's secured-payment order: what to pay and where to go after.
 */
public class AlipayGuaranteeWebDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Subject;

	private String StoreAppId;

	private double Money;

	private String OutTradeId;
	/** the screen opened when the payment is done */
	private String EndClassName;

	public void setSubject(String subject) {
		this.Subject = subject;
	}

	public void setStoreAppId(String storeAppId) {
		this.StoreAppId = storeAppId;
	}

	public void setMoney(double money) {
		this.Money = money;
	}

	public String getOutTradeId() {
		return OutTradeId;
	}

	public void setOutTradeId(String outTradeId) {
		this.OutTradeId = outTradeId;
	}

	public String getEndClassName() {
		return EndClassName;
	}

	public void setEndClassName(String endClassName) {
		this.EndClassName = endClassName;
	}
}
