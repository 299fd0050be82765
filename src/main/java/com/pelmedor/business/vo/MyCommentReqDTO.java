/*
 * Request naming the app and user whose own reviews are fetched; both fields are set before it is
 * sent.
 */
package com.pelmedor.business.vo;

/**
 * 查询我的评价
 */
public class MyCommentReqDTO {
	private String AppId;
	private String UserId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
