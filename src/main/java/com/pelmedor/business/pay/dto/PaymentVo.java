/*
 * Display model for one payment option in a list. It holds the method code, group, name, icon, the
 * price text shown, freight, the freight flag and the selection state.
 */
package com.pelmedor.business.pay.dto;

/**
 * 一种付款方式的显示数据
 */
public class PaymentVo {
	/** 支付方式：0金币 1货到付款 2支付宝 3担保支付宝 */
	private int paymentMethod;
	/** 所属分组 */
	private String paymentParent;
	/** 名称 */
	private String paymentName;
	/** 显示的价格 */
	private String currentPrice;
	/** 运费 */
	private double freight;
	/** 0免运费已计算，1免运费会重新计算 */
	private int IsModifiedPrice;
	/** 图标 */
	private int imgId;
	/** 是否选中 */
	private boolean selected;

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPaymentParent(String paymentParent) {
		this.paymentParent = paymentParent;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	/**
	 * The price is stored as a ready-to-show string, while freight stays a double.
	 */
	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	/**
	 * The 0/1 flag is stored exactly as given and is not checked against those two values.
	 */
	public int getIsModifiedPrice() {
		return IsModifiedPrice;
	}

	public void setIsModifiedPrice(int isModifiedPrice) {
		this.IsModifiedPrice = isModifiedPrice;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	/**
	 * Setting this flag does not clear the selection of other options, so the caller must keep a
	 * single choice.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
