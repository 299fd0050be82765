package com.pelmedor.gold.message;

import com.jh.common.messagecenter.DefaultMessageHandler;

/**
 * Gold stand-in: the gold module's handler of pushed messages; without the gold module it has
 * nothing to handle.
 */
public class GoldMessageHandler extends DefaultMessageHandler {
}
