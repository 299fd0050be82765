package com.pelmedor.business.common.contacts;

/**
 * 类描述： 分享Contacts
 */
public interface IShareContacts {
	/**
	 * 订单分享的类型标记
	 */
	public static final int ORDERSHARE_TYPE_SOURSE = 7;

	/**
	 * 商品分享的类型标记
	 */
	public static final int GOODSSHARE_TYPE_SOURSE = 8;

}
