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

	public void setAliPayPartnerId(String aliPayPartnerId) {
		this.AliPayPartnerId = aliPayPartnerId;
	}

	public String getAliPaySeller() {
		return AliPaySeller;
	}

	public void setAliPaySeller(String aliPaySeller) {
		this.AliPaySeller = aliPaySeller;
	}

	public String getAliPayPublicKey() {
		return AliPayPublicKey;
	}

	public void setAliPayPublicKey(String aliPayPublicKey) {
		this.AliPayPublicKey = aliPayPublicKey;
	}

	public String getAliPayPrivateKey() {
		return AliPayPrivateKey;
	}

	public void setAliPayPrivateKey(String aliPayPrivateKey) {
		this.AliPayPrivateKey = aliPayPrivateKey;
	}
}
