/*
 * Write-only freight request holding the destination and per-commodity counts. The list is stored
 * by reference, not copied.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 计算运费的请求：目的省份与各商品的数量
 */
public class CalFreight {
	private String FreightTo;
	private List<CommodityDetail> TemplateCounts;

	public void setFreightTo(String freightTo) {
		FreightTo = freightTo;
	}

	public void setTemplateCounts(List<CommodityDetail> templateCounts) {
		TemplateCounts = templateCounts;
	}
}
