/*
 * Wraps a single store phone number, so a store can hold several numbers as a list of these
 * entries.
 */
package com.pelmedor.business.activity.store.dto;

import java.io.Serializable;

/*
 * 门店联系电话返回类
 * */
public class StorePhoneVo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**电话号码*/
	private String PhoneNumber;

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

}
