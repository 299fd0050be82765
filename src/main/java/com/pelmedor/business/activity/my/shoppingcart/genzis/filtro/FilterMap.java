/*
 * Wraps a HashMap so its entries can be screened by Filter objects applied either to keys or to
 * values. Each list method copies this map, walks the copy's key set or value collection, and
 * removes the entry as soon as any filter rejects it, so this map itself is never changed. The
 * single-filter overloads wrap their argument in a one-item list and delegate.
 */
package com.pelmedor.business.activity.my.shoppingcart.genzis.filtro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map的键|值过滤器
 *
 * @param <K>
 *            键类型
 * @param <V>
 *            值类型
 */
public class FilterMap<K, V> extends HashMap<K, V> implements Map<K, V> {
	private static final long serialVersionUID = 1L;

	public FilterMap() {
		super();
	}

	public FilterMap(Map<K, V> map) {
		super();
		putAll(map);
	}

	/**
	 * 键过滤器
	 * 
	 * @param filters
	 *            过滤器组
	 * @return 返回通过这个过滤器组的数据组合
	 */
	public FilterMap<K, V> keyFilter(List<Filter<K>> filters) {
		FilterMap<K, V> return_map = new FilterMap<K, V>(this);
		Iterator<K> it = return_map.keySet().iterator();
		while (it.hasNext()) {
			K k = it.next();
			// Filters run in list order, and the first rejection ends the checks for that key.
			for (Filter<K> filter : filters) {
				if (!filter.check(k)) {
					it.remove();
					break;
				}
			}
		}
		return return_map;
	}

	/**
	 * 键过滤器
	 * 
	 * @param filter
	 *            过滤器
	 * @return 返回通过这个过滤器的数据组合
	 */
	public FilterMap<K, V> keyFilter(Filter<K> filter) {
		List<Filter<K>> filters = new ArrayList<Filter<K>>();
		filters.add(filter);
		return keyFilter(filters);
	}

	/**
	 * 值过滤器
	 * 
	 * @param filters
	 *            过滤器组
	 * @return 返回通过这个过滤器组的数据组合
	 */
	public FilterMap<K, V> valueFilter(List<Filter<V>> filters) {
		FilterMap<K, V> return_map = new FilterMap<K, V>(this);
		// Removing through the values() iterator drops the whole entry, so when two keys share a
		// value, each entry is checked and removed on its own.
		Iterator<V> it = return_map.values().iterator();
		while (it.hasNext()) {
			V v = it.next();
			for (Filter<V> filter : filters) {
				if (!filter.check(v)) {
					it.remove();
					break;
				}
			}
		}
		return return_map;
	}

	/**
	 * 值过滤器
	 * 
	 * @param filter
	 *            过滤器
	 * @return 返回通过这个过滤器的数据组合
	 */
	public FilterMap<K, V> valueFilter(Filter<V> filter) {
		List<Filter<V>> filters = new ArrayList<Filter<V>>();
		filters.add(filter);
		return valueFilter(filters);
	}

}
