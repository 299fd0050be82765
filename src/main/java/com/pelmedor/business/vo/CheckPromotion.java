/*
 * Read-only check result for one commodity specification: its state, stock, per-user purchase
 * limit and prices, exposed through getters only.
 */
package com.pelmedor.business.vo;

/**
 * 商品校验结果：状态、库存、限购和价格
 */
public class CheckPromotion {
	private String Id;
	private String CommodityStockId;
	private int State;
	private int Stock;
	private int LimitBuyEach;
	/**
	 * Price and RealPrice are strings while DiscountPrice is a double, so the two strings must be
	 * parsed before they can be compared with DiscountPrice.
	 */
	private String Price;
	private String RealPrice;
	private double DiscountPrice;
	private String Intensity;

	public String getId() {
		return Id;
	}

	public String getCommodityStockId() {
		return CommodityStockId;
	}

	public int getState() {
		return State;
	}

	public int getStock() {
		return Stock;
	}

	public int getLimitBuyEach() {
		return LimitBuyEach;
	}

	public String getPrice() {
		return Price;
	}

	public String getRealPrice() {
		return RealPrice;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public String getIntensity() {
		return Intensity;
	}
}
