package com.jh.squareinterface.entry;

/**
 * Square stand-in: the square module's app-wide settings, the skin theme and the callback told of
 * a new square message.
 */
public class AppEnvironment {
	public static int ThemeId;
	public static IMessageArrive messageCallback;
}
