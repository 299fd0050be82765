/*
 * Serializable receipt address with contact, region, street and zip code, plus a default flag and
 * a local selection flag. The getters and setters copy values with no checks.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressVo implements Serializable {
	/**
	 * A fixed version number keeps serialized copies readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String AddressId;
	private String ReceiptUserName;
	private String ReceiptPhone;
	private String Province;
	private String City;
	private String District;
	private String ReceiptAddress;
	private String RecipientsZipCode;
	/** 1 为默认地址 */
	private int Default;
	/** 列表中是否选中，只在本地使用 */
	private boolean Select;

	public String getAddressId() {
		return AddressId;
	}

	public void setAddressId(String addressId) {
		// The capitalized field names differ from the parameter names, so the setters assign
		// without this.
		AddressId = addressId;
	}

	public String getReceiptUserName() {
		return ReceiptUserName;
	}

	public void setReceiptUserName(String receiptUserName) {
		ReceiptUserName = receiptUserName;
	}

	public String getReceiptPhone() {
		return ReceiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		ReceiptPhone = receiptPhone;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getReceiptAddress() {
		return ReceiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		ReceiptAddress = receiptAddress;
	}

	public String getRecipientsZipCode() {
		return RecipientsZipCode;
	}

	public void setRecipientsZipCode(String recipientsZipCode) {
		RecipientsZipCode = recipientsZipCode;
	}

	public int getDefault() {
		return Default;
	}

	/**
	 * Stores any int without checking that it is 0 or 1.
	 */
	public void setDefault(int isDefault) {
		Default = isDefault;
	}

	/**
	 * The getter is named getSelect rather than isSelect, and callers use this name.
	 */
	public boolean getSelect() {
		return Select;
	}

	public void setSelect(boolean select) {
		Select = select;
	}
}
