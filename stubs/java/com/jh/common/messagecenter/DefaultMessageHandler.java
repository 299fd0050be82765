package com.jh.common.messagecenter;

/**
 * Message-centre stand-in: the base of a handler of pushed messages; the framework's own handling
 * has nothing to do here.
 */
public class DefaultMessageHandler {

	public void handleMessage(MessagePacket packet) {
	}

	public void handleMessage(long packId) {
	}
}
