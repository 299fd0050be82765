/*
 * Process-wide singleton that forwards success, failure and per-order update notices to one
 * registered NotifyUIListener. Setting a listener replaces the previous one, and with none set
 * each notice is dropped.
 */
package com.pelmedor.business.activity.order.manage;

/** 
 * 通知ui的管理器类
 */
public class NotifyUIManager {
	private NotifyUIListener notifyUIListener;

	public void setNotifyUIListener(NotifyUIListener notifyUIListener) {
		this.notifyUIListener = notifyUIListener;
	}
	private NotifyUIManager() {}

	/**
	 * Created eagerly when the class loads.
	 */
	private static NotifyUIManager instance = new NotifyUIManager();

	public static NotifyUIManager getInstance() {
		return instance;
	}
	
	
	public void notifyUISuccess() {
		if (this.notifyUIListener != null) {
			this.notifyUIListener.notifyUISuccess();
		}
	}
	
	public void notifyUIFailed() {
		if (this.notifyUIListener != null) {
			this.notifyUIListener.notifyUIFailed();
		}
	}
	

	public void notifyUpdateUI(String orderId) {
		if (this.notifyUIListener != null) {
			this.notifyUIListener.notifyUpdateUI(orderId);
		}
	}

}
