/*
 * Callback that receives the new crowdfunding state code after it changes.
 */
package com.pelmedor.business.crowdfund;

public interface ICrowdfundState {
	/**
	 * 众筹状态通知
	 * 
	 * @param resultStatus
	 */
	public void crowdfundStateNotify(int resultStatus);
}
