package com.jh.publicContactinterface.callback;

/**
 * Contact stand-in: the contact module's message callback.
 */
public interface ContactCallBack {
	void call(int type, String json);
}
