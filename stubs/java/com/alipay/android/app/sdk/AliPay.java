package com.alipay.android.app.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * Billing stand-in for the Alipay SDK. Nothing is charged: pay answers "cancelled" (6001), unless a
 * test has called setPaid(true); then it answers success (9000) for the order it was given.
 */
public class AliPay {
	private static boolean paid;

	/** Only for tests: the answer of the next payments. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public AliPay(Context context, Handler handler) {
	}

	public String pay(String orderInfo) {
		if (!paid) {
			return "resultStatus={6001};memo={操作已经取消。};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo.substring(0, orderInfo.indexOf("&sign="))
				+ "&success=\"true\"&sign_type=\"RSA\"}";
	}
}
