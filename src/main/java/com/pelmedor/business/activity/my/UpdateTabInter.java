package com.pelmedor.business.activity.my;

/**
 * The refresh flag isUpdata is an int, not a boolean.
 */
public interface UpdateTabInter {
	/**
	 * 更新订单状态
	 * @param isUpdata        是否刷新订单
	 * @param currentOrderTab 当前订单状态
	 */
	public void update(int isUpdata,int currentOrderTab);
}
