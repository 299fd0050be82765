package com.pelmedor.business.common;

/**
 * Adds a freight result alongside the ordinary success and failure callbacks.
 */
public interface IConfirmFreightCallback<T,Q>  extends ICommonCallback<T,Q>{

	/**
	 * 获取到运费成功
	 * @param freightType
	 *            运费计算类型（0：按件数计算运费，1：按重量计算运费）
	 * @param freight 运费金额
	 */
	public void successFreight(int freightType, double freight);
}
