package com.pelmedor.business.pay.dto;

/**
 * 金币余额
 */
public class GetGoldCountResDTO {
	/** 金币余额 */
	private long Balance;

	public long getBalance() {
		return Balance;
	}

	public void setBalance(long balance) {
		this.Balance = balance;
	}
}
