/*
 * Maps Alipay's numeric status codes to messages that can be shown to the user.
 */
package com.pelmedor.business.pay.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝返回的状态码及其说明
 */
public class Result {
	/**
	 * Filled once in the static block, so get returns null for any code not listed there.
	 */
	public static final Map<Integer, String> sResultStatus = new HashMap<Integer, String>();

	static {
		sResultStatus.put(9000, "支付成功");
		sResultStatus.put(8000, "正在处理中");
		sResultStatus.put(4000, "订单支付失败");
		sResultStatus.put(6001, "已取消支付");
		sResultStatus.put(6002, "网络连接出错");
	}
}
