package com.jh.publicContactinterface.callback;

/**
 * Contact stand-in: told whether contact messages wait (0 yes, other values no).
 */
public interface IContactRemindCallback {
	void hasNewMessage(int visibleOrGone);
}
