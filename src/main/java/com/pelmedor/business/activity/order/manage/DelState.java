package com.pelmedor.business.activity.order.manage;

/**
 * 用户端删除订单状态;
 * 
 */
public interface DelState {
	/** 未被删除 */
	public final int UnDel = 0;
	/** 买家删除 */
	public final int DelByBuyer = 1;
	/** 卖家删除 */
	public final int DelBySeller = 2;
	/** 买卖双方都删除 */
	public final int DelByBoth = 3;
}
