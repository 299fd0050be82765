package com.pelmedor.business.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 价格显示与换算
 */
public class NumberUtils {

	/** 价格保留两位小数，如 12.5 显示为 12.50 */
	public static String getShowPrice(double price) {
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 人民币换算为金币（rate 金币一元），按分计 */
	public static String getShowGoldPriceNew(double price, int rate) {
		return new BigDecimal(getShowPrice(price)).multiply(BigDecimal.valueOf(rate)).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** 价格加上 add 后保留两位小数，如 (9.995, 0) 为 10.0 */
	public static double getDoublePriceCal(double price, double add) {
		return Double.parseDouble(getShowPrice(price + add));
	}

	/** 文本转为数字，不是数字时为 0 */
	public static double strToDoulbe(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 价格文字用带人民币符号字形的字体显示 */
	public static void setRMBShow(Context context, TextView textView) {
		textView.setTypeface(Typeface.SANS_SERIF);
	}
}
