/*
 * Request to change quantities in a cart: the app and user ids plus a list of per-item update
 * entries of type ShopCartCommodityUpdateDTOs.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import java.util.List;

import com.pelmedor.business.vo.ShopCartCommodityUpdateDTOs;

/**
 * 更新购物车商品数量请求
 */
public class ShoppingCartReqUpdateDTO {
	private String AppId;
	private String UserId;
	/**
	 * The field has the same name as its element type; in expressions Java resolves the bare name
	 * to the field.
	 */
	private List<ShopCartCommodityUpdateDTOs> ShopCartCommodityUpdateDTOs;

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

	public List<ShopCartCommodityUpdateDTOs> getShopCartCommodityUpdateDTOs() {
		return ShopCartCommodityUpdateDTOs;
	}

	public void setShopCartCommodityUpdateDTOs(List<ShopCartCommodityUpdateDTOs> shopCartCommodityUpdateDTOs) {
		ShopCartCommodityUpdateDTOs = shopCartCommodityUpdateDTOs;
	}
}
