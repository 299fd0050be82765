package com.jh.common.location;

/**
 * Location stand-in: the province and city of a position.
 */
public class LocationInfo {
	private final String province;
	private final String city;

	LocationInfo(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
