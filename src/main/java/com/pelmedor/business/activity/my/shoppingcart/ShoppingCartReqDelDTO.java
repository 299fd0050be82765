/*
 * Request naming one cart row to delete, together with the app and user it belongs to, as three
 * string fields with plain accessors.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 删除购物车商品请求
 */
public class ShoppingCartReqDelDTO {
	private String AppId;
	private String UserId;
	private String ShopCartItemId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getShopCartItemId() {
		return ShopCartItemId;
	}

	public void setShopCartItemId(String shopCartItemId) {
		ShopCartItemId = shopCartItemId;
	}
}
