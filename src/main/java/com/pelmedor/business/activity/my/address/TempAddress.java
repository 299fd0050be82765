/*
 * Keeps one shared new-address draft in a lazily created static instance. getInstance creates it
 * on first use, and clearInstance drops it, so the next getInstance starts with every field null.
 * Only the two static methods are synchronized; the field accessors are plain.
 */
package com.pelmedor.business.activity.my.address;

/**
 * 新增地址时未保存的草稿，添加成功或退出主界面时清除
 */
public class TempAddress {
	private static TempAddress instance;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String detailAddress;
	private String zipCode;

	public static synchronized TempAddress getInstance() {
		if (instance == null) {
			instance = new TempAddress();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		// A reference obtained before this call still holds the old values; only later getInstance
		// calls see the fresh draft.
		instance = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
