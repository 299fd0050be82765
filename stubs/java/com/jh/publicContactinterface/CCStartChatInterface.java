package com.jh.publicContactinterface;

/**
 * Contact stand-in: the contact module's chat starter.
 */
public interface CCStartChatInterface {
}
