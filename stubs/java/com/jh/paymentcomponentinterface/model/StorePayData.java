package com.jh.paymentcomponentinterface.model;

/**
 * Stands in for the payment component's store payment data that a page hands over.
 */
public class StorePayData {
	private String AppId;

	public String getAppId() {
		return AppId;
	}
}
