/*
 * Callback for being told that a new message has arrived.
 */
package com.pelmedor.business.message;

public interface IMessageListener {

	/**
	 * 是否接收到新消息
	 */
	public void hasNewMessage();
}
