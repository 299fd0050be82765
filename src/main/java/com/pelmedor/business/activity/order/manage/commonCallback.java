/*
 * Generic callback that reports either success with a result and an extra value, or failure with a
 * message.
 */
package com.pelmedor.business.activity.order.manage;

public interface commonCallback<T, Q> {
	void success(T data, Q extra);
	void failed(String info);
}
