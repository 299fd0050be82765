/*
 * Hosts a shopping-cart activity chosen by menu tag: "cartnative" opens
 * GoodsOrderShoppingCartActivity, and any other tag opens ShoppingCartActivity.
 */
package com.pelmedor.business.fragment;

import android.app.Activity;

import com.pelmedor.business.activity.my.shoppingcart.GoodsOrderShoppingCartActivity;
import com.pelmedor.business.activity.my.shoppingcart.ShoppingCartActivity;

public class TabShoppingCartFragment extends ActivityHostFragment {
	@Override
	protected Class<? extends Activity> getActivityClass() {
		return "cartnative".equals(getMenuFragmentTag()) ? GoodsOrderShoppingCartActivity.class : ShoppingCartActivity.class;
	}
}
