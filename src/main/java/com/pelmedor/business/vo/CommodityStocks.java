/*
 * One specification of a commodity, with stock, prices and attribute values. RealPrice is never
 * taken from the server value alone: setRealPrice recomputes it from the current Price and the
 * owning commodity's timed price and discount. After setPrice, setRealPrice must be called again,
 * or RealPrice keeps the old result.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;
import java.util.List;

import com.pelmedor.business.util.NumberUtils;

/**
 * 商品规格：库存、价格和属性值
 */
public class CommodityStocks implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Id;
	private int Stock;
	private double Price;
	private double MarketPrice;
	private double RealPrice;
	private double PriceBackUp;
	private List<MyComAttibutes> ComAttribute;

	public String getId() {
		return Id;
	}

	public int getStock() {
		return Stock;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public double getRealPrice() {
		return RealPrice;
	}

	/** 按商品的限时价（-1 为无）或折扣（0 和 10 为不打折）算出实际价格 */
	public void setRealPrice(double discountPrice, String intensity) {
		// Reuses CommodityListVo.realPrice, so e.g. Price 50 with discountPrice -1 and intensity
		// "9" gives 45, after getShowPrice formatting.
		RealPrice = CommodityListVo.realPrice(Price, discountPrice, intensity);
	}

	public double getPriceBackUp() {
		return PriceBackUp;
	}

	public void setPriceBackUp(double priceBackUp) {
		PriceBackUp = priceBackUp;
	}

	public List<MyComAttibutes> getComAttribute() {
		return ComAttribute;
	}
}
