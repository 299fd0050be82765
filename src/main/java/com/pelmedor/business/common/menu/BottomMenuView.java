/*
 * Bottom menu whose buttons are built once in the constructor from assets/menu.json, one
 * equal-width button per item. Each button holds its JHMenuItem as its tag. A click hands the item
 * to the MenuBinder handler, and the lookup methods find buttons by item id through these tags.
 */
package com.pelmedor.business.common.menu;

import java.io.InputStreamReader;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.rebuild.HomeButtonView;

/**
 * 底部菜单：菜单项来自 assets/menu.json，每项一个按钮（tag 为其 JHMenuItem），点击交给 MenuBinder 的处理者；
 * 一级菜单项（menuLevel 为 1）点击后显示为选中。
 */
public class BottomMenuView extends LinearLayout {

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		List<JHMenuItem> items;
		try {
			// A missing or unparsable file throws IllegalStateException, so the view cannot be
			// inflated at all.
			items = new Gson().fromJson(new InputStreamReader(context.getAssets().open("menu.json"), "UTF-8"),
					new TypeToken<List<JHMenuItem>>() {
					}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("assets/menu.json", e);
		}
		for (final JHMenuItem item : items) {
			HomeButtonView button = new HomeButtonView(context, item.getName());
			button.setTag(item);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuBinder.getInstance(getContext()).getHandler().click(getContext(), item);
					// Only level-1 items move the selection: the clicked button becomes selected
					// and every other one is cleared. Other levels leave it unchanged.
					if (item.getMenuLevel() == 1) {
						for (int i = 0; i < getChildCount(); i++) {
							getChildAt(i).setSelected(getChildAt(i) == v);
						}
					}
				}
			});
			// Width 0 with weight 1 gives every button an equal share of the row.
			addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public HomeButtonView getHomeButton(View child) {
		return (HomeButtonView) child;
	}

	public HomeButtonView getHomeButtonViewById(String id) {
		return (HomeButtonView) getChildViewById(id);
	}

	public View getChildViewById(String id) {
		for (int i = 0; i < getChildCount(); i++) {
			// Returns the first child whose item id matches, or null when none does; every child
			// must carry a JHMenuItem tag.
			if (((JHMenuItem) getChildAt(i).getTag()).getId().equals(id)) {
				return getChildAt(i);
			}
		}
		return null;
	}
}
