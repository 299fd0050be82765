/*
 * Cart item count, returned as a string and needing parsing before any arithmetic.
 */
package com.pelmedor.business.vo;

/**
 * 购物车商品数
 */
public class NumResultSDTO {
	private String ShopCartNum;

	public String getShopCartNum() {
		return ShopCartNum;
	}
}
