package com.jh.squareinterface.entry;

/**
 * Square stand-in: told when a square message arrives.
 */
public interface IMessageArrive {
	void hasMessage();
}
