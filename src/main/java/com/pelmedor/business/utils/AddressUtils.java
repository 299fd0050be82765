/*
 * Joins an AddressVo's parts into one delivery address string, leaving out the province when it
 * matches one of four listed names.
 */
package com.pelmedor.business.utils;

import com.pelmedor.business.vo.AddressVo;

public class AddressUtils {
	
	//拼接收货人地址
	
	public static String cityName(AddressVo av) {
		String address;
		// A null province makes this equals call throw a NullPointerException.
		if (av.getProvince().equals("北京") || av.getProvince().equals("天津")
				|| av.getProvince().equals("上海")
				|| av.getProvince().equals("重庆")) {
			address = av.getCity() + av.getDistrict() + av.getReceiptAddress();
		} else {
			address = av.getProvince() + av.getCity() + av.getDistrict()
					+ av.getReceiptAddress();
		}
		return address;
	}
}
