/*
 * Write-only order query; an unset State stays 0, so listing all orders needs setState(-1).
 */
package com.pelmedor.business.vo;

/**
 * 查询我的订单
 */
public class MyOrderListReqDTO {
	private String AppId;
	private String UserId;
	/** 订单状态，-1为全部 */
	private int State;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setState(int state) {
		this.State = state;
	}
}
