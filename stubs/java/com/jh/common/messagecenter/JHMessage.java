package com.jh.common.messagecenter;

/**
 * Message-centre stand-in: one pushed message, its content as the server sent it.
 */
public class JHMessage {
	private final String content;

	public JHMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
