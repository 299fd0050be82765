/*
 * Request that carries only the id of the user whose gold coin balance is queried.
 */
package com.pelmedor.business.pay.dto;

/**
 * 查询金币余额的请求
 */
public class GetGoldCountReqDTO {

	private String UserId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
