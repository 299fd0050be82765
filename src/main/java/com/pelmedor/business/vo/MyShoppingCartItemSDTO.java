/*
 * One order line: commodity id, cart item id, specification id, name, picture, price fields, size
 * and color, quantity, stock, state and user id. Quantity and stock are kept as strings, so any
 * arithmetic or comparison on them needs parsing first. It is serializable so that it can travel
 * inside a serialized order.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public class MyShoppingCartItemSDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 商品id */
	private String Id;
	private String ShopCartItemId;
	private String CommodityStockId;
	private String Name;
	private String Pic;
	/**
	 * Same price trio as CommodityListVo (string Price, double DiscountPrice, string Intensity),
	 * but here DiscountPrice defaults to 0, not -1. An unset value passed to
	 * CommodityListVo.realPrice would therefore give a price of 0 instead of the original price.
	 */
	private String Price;
	private double DiscountPrice;
	private String Intensity;
	/** 尺码,颜色 */
	private String SizeAndColorId;
	/** 数量 */
	private String CommodityNumber;
	private String Stock;
	private int State;
	private String UserId;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getShopCartItemId() {
		return ShopCartItemId;
	}

	public void setShopCartItemId(String shopCartItemId) {
		this.ShopCartItemId = shopCartItemId;
	}

	public String getCommodityStockId() {
		return CommodityStockId;
	}

	public void setCommodityStockId(String commodityStockId) {
		this.CommodityStockId = commodityStockId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		this.Pic = pic;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.DiscountPrice = discountPrice;
	}

	public String getIntensity() {
		return Intensity;
	}

	public void setIntensity(String intensity) {
		this.Intensity = intensity;
	}

	/**
	 * The size and color value is write-only here: with no getter, it is only sent out.
	 */
	public void setSizeAndColorId(String sizeAndColorId) {
		this.SizeAndColorId = sizeAndColorId;
	}

	public String getCommodityNumber() {
		return CommodityNumber;
	}

	public void setCommodityNumber(String commodityNumber) {
		this.CommodityNumber = commodityNumber;
	}

	public String getStock() {
		return Stock;
	}

	public void setStock(String stock) {
		this.Stock = stock;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		this.State = state;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
