/*
 * Read-only holder for an app's Alipay collection settings: partner id, seller account, public key
 * and private key. It has no setters or checks.
 */
package com.pelmedor.business.pay.dto;

/**
 * 应用的支付宝收款配置
 */
public class GetAlipayInfoResDTO {

	private String AliPayPartnerId;

	private String AliPaySeller;

	private String AliPayPublicKey;

	private String AliPayPrivateKey;

	public String getAliPayPartnerId() {
		return AliPayPartnerId;
	}

	public String getAliPaySeller() {
		return AliPaySeller;
	}

	public String getAliPayPublicKey() {
		return AliPayPublicKey;
	}

	public String getAliPayPrivateKey() {
		return AliPayPrivateKey;
	}
}
