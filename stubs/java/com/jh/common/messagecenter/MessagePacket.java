package com.jh.common.messagecenter;

import java.util.List;

/**
 * Message-centre stand-in: the messages pushed together.
 */
public class MessagePacket {
	private final List<JHMessage> messages;

	public MessagePacket(List<JHMessage> messages) {
		this.messages = messages;
	}

	public List<JHMessage> getMessages() {
		return messages;
	}
}
