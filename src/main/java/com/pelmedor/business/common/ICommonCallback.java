package com.pelmedor.business.common;

/**
 * T is the parsed result and Q the raw response; failed receives a message to show.
 */
public interface ICommonCallback<T,Q> {
	/**
	 * 回调函数
	 * @param info 后台返回后需要转换的类
	 * @param rowInfo 后台返回的原始JSON数据
	 */
	public void success(T info,Q rowInfo);
	public void failed(String msg);
}
