package com.jh.common.app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Replacement of the framework's MD5 helper: the lower-case hex MD5 of the UTF-8 text.
 */
public class Md5Util {

	public static String toMD5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
