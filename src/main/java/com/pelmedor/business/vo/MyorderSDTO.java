/*
 * Order built locally for submit and also read back in order lists: ids, state, payment, time,
 * delivery address, invoice, buyer note, amount, freight, source and item lines. CommodityOrderId,
 * State, Payment, SubTime and Freight have getters only, so a locally built order keeps them null
 * or 0 until it is read back. The whole order is serializable together with its item lines.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class MyorderSDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 订单id，提交后由服务器生成 */
	private String CommodityOrderId;
	private String AppId;
	private String UserId;
	/** 订单状态，见 OrderState */
	private int State;
	/** 付款方式，见 PaymentState */
	private int Payment;
	/** 下单时间 */
	private String SubTime;
	/**
	 * Province, city, district, street address, zip code, phone and recipient name together form
	 * the delivery address, and each has a getter and setter.
	 */
	private String Province;
	private String City;
	private String District;
	private String ReceiptAddress;
	private String RecipientsZipCode;
	private String ReceiptPhone;
	private String ReceiptUserName;
	/**
	 * Invoice type and title are write-only here.
	 */
	private int InvoiceType;
	private String InvoiceTitle;
	/** 买家留言 */
	private String Details;
	/** 订单金额（含运费） */
	private String Price;
	/** 运费 */
	private double Freight;
	/** 订单来源 */
	private int SrcType;
	/** 订单商品 */
	private List<MyShoppingCartItemSDTO> ShoppingCartItemSDTO;

	public String getCommodityOrderId() {
		return CommodityOrderId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public int getState() {
		return State;
	}

	public int getPayment() {
		return Payment;
	}

	public String getSubTime() {
		return SubTime;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		this.District = district;
	}

	public String getReceiptAddress() {
		return ReceiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		this.ReceiptAddress = receiptAddress;
	}

	public String getRecipientsZipCode() {
		return RecipientsZipCode;
	}

	public void setRecipientsZipCode(String recipientsZipCode) {
		this.RecipientsZipCode = recipientsZipCode;
	}

	public String getReceiptPhone() {
		return ReceiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		this.ReceiptPhone = receiptPhone;
	}

	public String getReceiptUserName() {
		return ReceiptUserName;
	}

	public void setReceiptUserName(String receiptUserName) {
		this.ReceiptUserName = receiptUserName;
	}

	public void setInvoiceType(int invoiceType) {
		this.InvoiceType = invoiceType;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.InvoiceTitle = invoiceTitle;
	}

	public void setDetails(String details) {
		this.Details = details;
	}

	/**
	 * Price is a string that already includes freight, while Freight is a double, so the two can
	 * only be combined after parsing Price.
	 */
	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public double getFreight() {
		return Freight;
	}

	/**
	 * The setter is spelled setSrcTye but writes SrcType, which has no getter.
	 */
	public void setSrcTye(int srcType) {
		this.SrcType = srcType;
	}

	public List<MyShoppingCartItemSDTO> getShoppingCartItemSDTO() {
		return ShoppingCartItemSDTO;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to that list
	 * show up in the order.
	 */
	public void setShoppingCartItemSDTO(List<MyShoppingCartItemSDTO> shoppingCartItemSDTO) {
		this.ShoppingCartItemSDTO = shoppingCartItemSDTO;
	}
}
