/*
 * Read-only freight computation response: a result code and the computed freight amount.
 */
package com.pelmedor.business.vo;

/**
 * 运费计算结果：ResultCode 0 按省份计算，3 按默认运费计算
 */
public class FreightRes {
	private int ResultCode;
	private double Freight;

	public int getResultCode() {
		return ResultCode;
	}

	public double getFreight() {
		return Freight;
	}
}
