/*
 * Result and failure callback of OrderBaseTask; A carries the caller's action code.
 */
package com.pelmedor.business.activity.order.manage;

public interface OrderCommonCallback<R,S,T,U,A> {
	void success(R returnDTO,S reqDTO,A action);
	void failed(T message,U reqDTO,A action);
}
