package com.pelmedor.business.pay.dto;

/**
 * 金币余额
 */
public class GetGoldCountResDTO {
	/** 金币余额 */
	private long Balance;
}
