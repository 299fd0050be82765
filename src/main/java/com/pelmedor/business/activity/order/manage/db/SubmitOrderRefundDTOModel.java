/*
 * Column and table names for a local table that stores refund submissions. COLUMNS lists the eight
 * data columns and leaves out the _id key. IMGS holds URLs joined by "@", the separator
 * UploadGalleryActivity.initData splits on.
 */
package com.pelmedor.business.activity.order.manage.db;

public class SubmitOrderRefundDTOModel {
	public static final String TABLE_NAME = "uploadpictable";

	// 订单id
	public static final String ORDER_ID = "orderid";

	// 用户Id
	public static final String USER_ID = "userid";

	// 状态
	public static final String STATE = "state";
	
	// 退货方式
	public static final String RETURN_WAY = "returnway";
	
	// 退货原因
	public static final String REASON = "reason";
	
	// 填写金额
	public static final String PRICE = "price";
	
	// 详细
	public static final String DETAIL = "detail";
	
	// 图片集合 URL@URL
	public static final String IMGS = "imgs";
	
	public static final String ID = "_id";

	public static final String[] COLUMNS = {ORDER_ID, USER_ID, STATE, RETURN_WAY, REASON, PRICE, DETAIL, IMGS};
}
