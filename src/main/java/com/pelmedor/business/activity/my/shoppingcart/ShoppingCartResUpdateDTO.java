/*
 * Holds the single message string of a quantity-update response, read through getMessage.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 更新购物车商品数量结果：Message 为 "Success" 时成功
 */
public class ShoppingCartResUpdateDTO {
	private String Message;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
