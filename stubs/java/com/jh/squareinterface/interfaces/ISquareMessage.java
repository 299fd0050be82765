package com.jh.squareinterface.interfaces;

import android.content.Context;

/**
 * Square stand-in: the square module's unread-message check.
 */
public interface ISquareMessage {
	boolean hasSquareMessage(Context context);
}
