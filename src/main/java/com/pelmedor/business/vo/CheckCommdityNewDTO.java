/*
 * Write-only pair of a commodity id and its chosen specification id, sent out for checking.
 */
package com.pelmedor.business.vo;

/**
 * 待校验的商品及其规格
 */
public class CheckCommdityNewDTO {
	private String CommodityId;
	private String CommodityStockId;

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}

	public void setCommodityStockId(String commodityStockId) {
		CommodityStockId = commodityStockId;
	}
}
