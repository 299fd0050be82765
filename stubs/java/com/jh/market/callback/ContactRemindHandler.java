package com.jh.market.callback;

import com.jh.publicContactinterface.callback.IContactRemindCallback;

/**
 * Contact stand-in: keeps the app's callback that the contact module tells of new contact messages.
 */
public class ContactRemindHandler {
	private static final ContactRemindHandler instance = new ContactRemindHandler();
	private IContactRemindCallback callback;

	public static ContactRemindHandler getInstance() {
		return instance;
	}

	public void setCallback(IContactRemindCallback callback) {
		this.callback = callback;
	}

	public IContactRemindCallback getCallback() {
		return callback;
	}
}
