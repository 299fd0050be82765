package com.jh.util.util;

/**
 * Stands in for the web component's page rules: leaving a payment page asks first.
 */
public class WebUtils {
	public static boolean isShowPayBackDialog(String url) {
		return url != null && url.contains("Mobile/Payment");
	}
}
