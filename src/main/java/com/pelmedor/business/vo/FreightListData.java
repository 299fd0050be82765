/*
 * Response wrapper holding a result code and the per-province FreightDTO list, both exposed
 * read-only.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 各省运费；ResultCode 为 0 时列表有效
 */
public class FreightListData {
	private int ResultCode;
	private List<FreightDTO> FreightList;

	public int getResultCode() {
		return ResultCode;
	}

	public List<FreightDTO> getFreightList() {
		return FreightList;
	}
}
