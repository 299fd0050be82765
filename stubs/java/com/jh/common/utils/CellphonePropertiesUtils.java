package com.jh.common.utils;

import android.content.Context;

/**
 * Replacement of the framework's device helper: dp to pixels on the screen's density.
 */
public class CellphonePropertiesUtils {

	public static int dp2Px(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
