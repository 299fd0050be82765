package com.jh.common.messagecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Message-centre stand-in: no push service is here; the handlers the app registers get each packet
 * delivered to it.
 */
public class MessageCenter {
	private static final MessageCenter instance = new MessageCenter();
	private final List<DefaultMessageHandler> handlers = new ArrayList<DefaultMessageHandler>();

	public static MessageCenter getInstance() {
		return instance;
	}

	public void registerHandler(DefaultMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void deliver(MessagePacket packet) {
		for (DefaultMessageHandler handler : handlers) {
			handler.handleMessage(packet);
		}
	}
}
