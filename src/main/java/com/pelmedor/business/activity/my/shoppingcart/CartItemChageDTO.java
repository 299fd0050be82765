/*
 * Carries three separate notice texts, one each for an item's state, stock and price; each is set
 * and read on its own through plain accessors.
 */
package com.pelmedor.business.activity.my.shoppingcart;

/**
 * 校验后商品的变化提示，null 为没有变化
 */
public class CartItemChageDTO {
	private String StateChageMsg;
	private String StockChageMsg;
	private String PriceChageMsg;

	public String getStateChageMsg() {
		return StateChageMsg;
	}

	public void setStateChageMsg(String stateChageMsg) {
		StateChageMsg = stateChageMsg;
	}

	public String getStockChageMsg() {
		return StockChageMsg;
	}

	public void setStockChageMsg(String stockChageMsg) {
		StockChageMsg = stockChageMsg;
	}

	public String getPriceChageMsg() {
		return PriceChageMsg;
	}

	public void setPriceChageMsg(String priceChageMsg) {
		PriceChageMsg = priceChageMsg;
	}
}
