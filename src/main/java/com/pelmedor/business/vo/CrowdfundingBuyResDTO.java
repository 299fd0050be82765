/*
 * Read-only response: whether crowdfunding is active, the money per share, the shares left, and
 * the user's money that does not yet make a full share.
 */
package com.pelmedor.business.vo;

/**
 * 用户众筹购买信息：众筹是否进行中，每股金额，剩余股数，用户已购买但未满一股的金额
 */
public class CrowdfundingBuyResDTO {
	private boolean IsActiveCrowdfunding;
	private double PerShareMoney;
	private int SurplusShareCount;
	private double UserMoney;

	public boolean isIsActiveCrowdfunding() {
		return IsActiveCrowdfunding;
	}

	public double getPerShareMoney() {
		return PerShareMoney;
	}

	public int getSurplusShareCount() {
		return SurplusShareCount;
	}

	public double getUserMoney() {
		return UserMoney;
	}
}
