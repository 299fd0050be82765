package com.jh.util;

import java.util.UUID;

/**
 * Replacement of the framework's id maker: a new random GUID.
 */
public class GUID {
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
