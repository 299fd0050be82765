package com.jh.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the framework's URL helper: the parameters of a URL's query.
 */
public class UrlResolution {
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> request = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start >= 0) {
			for (String pair : url.substring(start + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					request.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return request;
	}
}
