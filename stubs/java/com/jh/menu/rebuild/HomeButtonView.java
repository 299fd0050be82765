package com.jh.menu.rebuild;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Menu stand-in: one button of the bottom menu, its name and a red point that may carry a number.
 * Positions are RelativeLayout rules (for example ALIGN_PARENT_RIGHT, CENTER_IN_PARENT).
 */
public class HomeButtonView extends RelativeLayout {
	private final TextView name;
	private final TextView redPoint;

	public HomeButtonView(Context context, String text) {
		super(context);
		name = new TextView(context);
		name.setText(text);
		name.setTextSize(11);
		name.setGravity(Gravity.CENTER);
		name.setDuplicateParentStateEnabled(true);
		name.setTextColor(new android.content.res.ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { Color.rgb(0xD0, 0x10, 0x10), Color.rgb(0x44, 0x44, 0x44) }));
		addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		redPoint = new TextView(context);
		redPoint.setTextSize(9);
		redPoint.setTextColor(Color.WHITE);
		redPoint.setGravity(Gravity.CENTER);
		redPoint.setMinWidth(14);
		redPoint.setVisibility(GONE);
		addView(redPoint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRedPostion(int verb) {
		((LayoutParams) redPoint.getLayoutParams()).addRule(verb);
	}

	public void setImagePostion(int verb) {
		((LayoutParams) name.getLayoutParams()).addRule(verb);
	}

	public void setRedPointVisible(int visibility) {
		redPoint.setVisibility(visibility);
	}

	public void setVisiblePoint(int visibility) {
		redPoint.setVisibility(visibility);
	}

	public void setRedPointImg(Drawable drawable) {
		redPoint.setBackgroundDrawable(drawable);
	}

	public void setRedPointContent(String content) {
		redPoint.setText(content);
	}
}
