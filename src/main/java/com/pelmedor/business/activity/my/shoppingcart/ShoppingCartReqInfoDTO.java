/*
 * Request for a cart's contents, identified by app id and user id, with plain accessors.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 获取购物车请求
 */
public class ShoppingCartReqInfoDTO {
	private String AppId;
	private String UserId;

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
}
