/*
 * Wraps comment text in a SpannableString for display and turns null into empty text. The single
 * shared instance holds no state.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * 评论文字转为可显示的文本（应用里没有表情图库，文字原样显示）
 */
public class FaceConversionUtil {
	private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

	public static FaceConversionUtil getInstace() {
		return INSTANCE;
	}

	public SpannableString getExpressionString(Context context, String text) {
		return new SpannableString(text == null ? "" : text);
	}
}
