/*
 * Vertical picker that rebuilds every row from the adapter whenever the adapter, the visible count
 * or the current item changes. The current item is centred and black, the rest are grey. Touch
 * drags become whole-item steps that go through setCurrentItem, which clamps the index and
 * notifies listeners.
 */
package com.pelmedor.business.logistics.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.business.logistics.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直显示当前项及其上下各几项，上下拖动一项的高度换一项，当前项居中并高亮
 */
public class WheelView extends LinearLayout {
	private static final int ITEM_HEIGHT_DP = 40;
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range: with 5 items, 7 becomes 4 and -2 becomes 0. Listeners are told only
		// when the index really changes.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private int itemHeight() {
		// 40 dp in pixels, for example 80 at density 2.
		return (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Rows run from currentItem - visibleItems/2 to currentItem + visibleItems/2, so 5 gives 5
		// rows and 4 also gives 5. Slots past either end take the adapter's empty item, which
		// keeps the current row in the middle.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item instanceof TextView) {
				((TextView) item).setGravity(Gravity.CENTER);
				((TextView) item).setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight()));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving up gives positive steps. With 80 px items, a 170 px upward drag
			// gives 2 steps and moves lastY by 160 px, keeping the 10 px remainder for the next
			// move.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
		}
		// Every touch event is consumed, so parents never receive them.
		return true;
	}
}
