/*
 * Tests candidate strings against one prefix condition fixed at construction.
 */
package com.pelmedor.business.activity.my.shoppingcart.genzis.filtro;

/**
 * 字符串过滤器：条件字符串以被检查的字符串开头时通过
 */
public class StringStartsFilter implements Filter<String> {
	private String condition;

	public StringStartsFilter(String condition) {
		this.condition = condition;
	}

	@Override
	public boolean check(String check) {
		// Null never passes; with condition "order", "ord" passes and "orders" fails.
		return check != null && condition.startsWith(check);
	}
}
