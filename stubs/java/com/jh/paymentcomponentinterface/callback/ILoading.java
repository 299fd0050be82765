package com.jh.paymentcomponentinterface.callback;

/**
 * Replacement of the payment component's loading callback: shown while the component prepares a
 * payment.
 */
public interface ILoading {
	void showLoading();

	void hideLoading();
}
