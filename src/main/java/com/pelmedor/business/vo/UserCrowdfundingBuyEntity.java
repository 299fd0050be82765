/*
 * Locally built result of a crowdfunding purchase calculation: a full flag, the share count gained
 * and the remaining money as a string, all plain getters and setters with nothing derived.
 */
package com.pelmedor.business.vo;

/**
 * 用户购买后可获得的股点：还需购买的金额和可获得的股数
 */
public class UserCrowdfundingBuyEntity {
	private boolean crowdfundingFull;
	private int crowdfundingCount;
	private String remainMoney;

	public boolean isCrowdfundingFull() {
		return crowdfundingFull;
	}

	public void setCrowdfundingFull(boolean crowdfundingFull) {
		this.crowdfundingFull = crowdfundingFull;
	}

	public int getCrowdfundingCount() {
		return crowdfundingCount;
	}

	public void setCrowdfundingCount(int crowdfundingCount) {
		this.crowdfundingCount = crowdfundingCount;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}
}
