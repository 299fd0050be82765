/*
 * Wraps a HashSet so its elements can be screened by Filter objects: filter copies the set,
 * removes from the copy each element that any filter rejects, and returns the copy, leaving this
 * set unchanged; the one-filter overload wraps its argument in a list and delegates.
 */
package com.pelmedor.business.activity.my.shoppingcart.genzis.filtro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * set的键过滤器
 * 
 */
public class FilterSet<T> extends HashSet<T> implements Set<T> {

	private static final long serialVersionUID = -7656123135433258905L;

	public FilterSet() {
		super();
	}

	public FilterSet(Set<T> set) {
		super();
		addAll(set);
	}

	/**
	 * 过滤器
	 * 
	 * @param filters
	 *            过滤器组
	 * @return 返回通过这个过滤器组的数据组合
	 */
	public FilterSet<T> filter(List<Filter<T>> filters) {
		// Working on a copy lets the iterator remove elements without touching this set.
		FilterSet<T> return_set = new FilterSet<T>(this);
		Iterator<T> it = return_set.iterator();
		while (it.hasNext()) {
			T t = it.next();
			for (Filter<T> filter : filters) {
				if (!filter.check(t)) {
					it.remove();
					break;
				}
			}
		}
		return return_set;
	}

	/**
	 * 过滤器
	 * 
	 * @param filter
	 *            过滤器
	 * @return 返回通过这个过滤器的数据组合
	 */
	public FilterSet<T> filter(Filter<T> filter) {
		List<Filter<T>> filters = new ArrayList<Filter<T>>();
		filters.add(filter);
		return filter(filters);
	}

}
