/*
 * Request carrying only the app id whose crowdfunding state is asked for.
 */
package com.pelmedor.business.vo;

/**
 * 获取众筹状态的请求
 */
public class CrowdfundingStateReqDTO {
	private String AppId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}
}
