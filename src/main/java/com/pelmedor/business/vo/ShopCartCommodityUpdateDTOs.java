/*
 * Carries one cart line's new quantity by cart item id; Number has only a setter, while
 * ShopCartItemId has both a getter and a setter.
 */
package com.pelmedor.business.vo;

/**
 * 购物车一行的新数量
 */
public class ShopCartCommodityUpdateDTOs {
	private int Number;
	private String ShopCartItemId;

	public void setNumber(int number) {
		Number = number;
	}

	public String getShopCartItemId() {
		return ShopCartItemId;
	}

	public void setShopCartItemId(String shopCartItemId) {
		ShopCartItemId = shopCartItemId;
	}
}
