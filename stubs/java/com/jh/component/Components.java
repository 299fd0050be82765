package com.jh.component;

/**
 * Replacement of the framework's module list: tells which optional modules the app carries. The
 * contact module is not here.
 */
public class Components {

	public static boolean hasContact() {
		return false;
	}
}
