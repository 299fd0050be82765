/*
 * Request naming the app and the user whose crowdfunding purchase information is fetched.
 */
package com.pelmedor.business.vo;

/**
 * 获取用户众筹购买信息的请求
 */
public class CrowdfundingBuyReqDTO {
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
