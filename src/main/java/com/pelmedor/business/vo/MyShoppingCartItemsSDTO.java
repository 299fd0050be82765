/*
 * Write-only add-to-cart request: commodity id, quantity as a string, and the specification as a
 * "size,color" string.
 */
package com.pelmedor.business.vo;

/**
 * 加入购物车的商品：数量和规格（"尺寸,颜色"）
 */
public class MyShoppingCartItemsSDTO {
	private String Id;
	private String CommodityNumber;
	private String SizeAndColorId;

	public void setId(String id) {
		Id = id;
	}

	public void setCommodityNumber(String commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	public void setSizeAndColorId(String sizeAndColorId) {
		SizeAndColorId = sizeAndColorId;
	}
}
