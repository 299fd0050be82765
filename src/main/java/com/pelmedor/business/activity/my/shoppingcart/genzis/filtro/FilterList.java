/*
 * Wraps an ArrayList so its elements can be screened by Filter objects: filter copies the list and
 * removes from the copy each element that any filter rejects, leaving this list unchanged. The
 * single-filter overload wraps its argument in a one-item list and delegates.
 */
package com.pelmedor.business.activity.my.shoppingcart.genzis.filtro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List过滤器
 *
 * @param <T>
 *            元素类型
 */
public class FilterList<T> extends ArrayList<T> implements List<T> {
	private static final long serialVersionUID = 2940339037339872880L;

	public FilterList() {
		super();
	}

	public FilterList(List<T> ts) {
		super();
		addAll(ts);
	}

	/**
	 * 过滤器
	 * 
	 * @param filters
	 *            过滤器组
	 * @return 返回通过这个过滤器组的数据组合
	 */
	public FilterList<T> filter(List<Filter<T>> filters) {
		FilterList<T> return_list = new FilterList<T>(this);
		Iterator<T> it = return_list.iterator();
		while (it.hasNext()) {
			T t = it.next();
			// An element stays only if every filter returns true; the first false removes it and
			// skips the rest, and an empty filter list keeps all elements.
			for (Filter<T> filter : filters) {
				if (!filter.check(t)) {
					it.remove();
					break;
				}
			}
		}
		return return_list;
	}

	/**
	 * 过滤器
	 * 
	 * @param filter
	 *            过滤器
	 * @return 返回通过这个过滤器的数据组合
	 */
	public FilterList<T> filter(Filter<T> filter) {
		List<Filter<T>> filters = new ArrayList<Filter<T>>();
		filters.add(filter);
		return filter(filters);

	}

}
