package com.pelmedor.business.activity.my.shoppingcart;

/**
 * Result callback: success gets the parsed result, the request and an action code; failed gets the
 * error, the request and the same code.
 */
public interface ShoppingCartCommonCallback<T, S, E, R, U> {
	
	void success(T t, S s, U u);
	void failed(E e, R r, U u);
}
