/*
 * Makes the picture-choice popup from com.jh.normalwebcomponent available in this package, passing
 * the activity and click listener straight through.
 */
package com.pelmedor.business.widget;

import android.app.Activity;
import android.view.View;

/**
 * 选图框：与网页界面的选图框是同一个
 */
public class SelectPicPopupWindow extends com.jh.normalwebcomponent.SelectPicPopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick);
	}
}
