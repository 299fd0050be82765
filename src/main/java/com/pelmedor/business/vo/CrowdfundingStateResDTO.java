/*
 * Holds one int code with a getter and setter; an unset instance reads 0, which is the running
 * state.
 */
package com.pelmedor.business.vo;

/**
 * 众筹状态：ResultCode 0 众筹中，其他值为未开始或已结束
 */
public class CrowdfundingStateResDTO {
	private int ResultCode;

	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

}
