/*
 * Request that carries only the app id whose payment methods and payee are fetched.
 */
package com.pelmedor.business.pay.dto;

/**
 * 按应用取付款方式、收款方的请求
 */
public class GetPayeeIdReqDTO {

	private String AppId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}
}
