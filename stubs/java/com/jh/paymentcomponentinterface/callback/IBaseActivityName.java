package com.jh.paymentcomponentinterface.callback;

/**
 * Stands in for the payment component's name of the screen a web page returns to when it was the
 * last one open: this app's home screen.
 */
public interface IBaseActivityName {
	String baseName = "com.pelmedor.business.activity.discount.MainTabActivity";
}
