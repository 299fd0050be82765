/*
 * Result of a cart deletion, carrying only the response's message text.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 删除购物车商品结果
 */
public class ShoppingCartResDelDTO {
	private String Message;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
