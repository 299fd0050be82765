/*
 * Declares a GridView subclass that adds nothing and only forwards the layout-inflation
 * constructor.
 */
package com.pelmedor.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView
{
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
