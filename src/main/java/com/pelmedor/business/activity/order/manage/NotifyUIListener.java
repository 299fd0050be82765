/*
 * Callbacks that NotifyUIManager forwards to the registered screen.
 */
package com.pelmedor.business.activity.order.manage;

public interface  NotifyUIListener{
	public void notifyUISuccess();
	public void notifyUIFailed();
	public void notifyUpdateUI(String orderId);
	
}
