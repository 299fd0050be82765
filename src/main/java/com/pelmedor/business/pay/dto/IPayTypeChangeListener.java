package com.pelmedor.business.pay.dto;

/**
 * 支付方式改变监听
 */
public interface IPayTypeChangeListener
{
	/** 当支付方式改变时触发方法
	 * @param payType 当前获得焦点的支付方式
	 * */
	void setPayType(int payType);
}
