package com.pelmedor.business.activity.my.shoppingcart.genzis.filtro;

/**
 * 过滤器接口
 *
 * @param <T>
 *            要过滤的元素类型
 */
public interface Filter<T> {
	/**
	 * 筛选过滤
	 * 
	 * @param check
	 *            要过滤的元素
	 * @return 如果通过返回true，否则返回false
	 */
	public boolean check(T check);

}
