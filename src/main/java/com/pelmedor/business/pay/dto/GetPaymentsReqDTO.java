/*
 * Request that carries only the app id for which payment information is fetched.
 */
package com.pelmedor.business.pay.dto;

/**
 * 按应用取支付信息的请求
 */
public class GetPaymentsReqDTO {

	private String AppId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}
}
