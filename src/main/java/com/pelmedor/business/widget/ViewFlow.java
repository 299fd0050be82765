/*
 * Shows one adapter item at a time as its only child, and a horizontal swipe moves to the
 * neighbouring item. setSelection is the single path that changes what is shown: it asks the
 * adapter for the view, reusing the old child, swaps the child when a different view comes back,
 * requests layout and tells the indicator. Touch handling records where a press started, takes
 * over moves past a distance threshold and on release steps one item. Adapter data changes and
 * configuration changes redo setSelection at the current position.
 */
package com.pelmedor.business.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横向滑动切换的图片轮播：每次显示适配器的一项，左右滑动切换到相邻的一项
 */
public class ViewFlow extends AdapterView<Adapter> {
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int current;
	/** 实际的项数（适配器可循环时小于getCount） */
	private int mSideBuffer = 1;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private float downX;
	/**
	 * Rebuilds the current item whenever the registered adapter reports changed data.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(current);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered so its changes no longer re-select on this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The new adapter must be non-null, since it is registered without a check.
		adapter.registerDataSetObserver(observer);
		setSelection(0);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The indicator receives a reference back to this view when it is attached.
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	@Override
	public void setSelection(int position) {
		// Positions outside the adapter's range are ignored and current stays, so a swipe before
		// the first or past the last item changes nothing.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		current = position;
		View old = getSelectedView();
		// Passing the old child as convertView lets the adapter reuse it; when the same view comes
		// back, no child is swapped and only a layout is requested.
		View view = adapter.getView(position, old, this);
		if (view != old) {
			removeAllViewsInLayout();
			// addViewInLayout does not request layout itself; the requestLayout below covers both
			// paths.
			addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		if (indicator != null) {
			// The indicator hears every selection, including the first one and those made on data
			// or configuration changes, whereas the switch listener hears only swipes.
			indicator.onSwitched(view, position);
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSelection(current);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getSelectedView();
		if (child != null) {
			// The single child is always forced to exactly this view's measured size.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getSelectedView();
		if (child != null) {
			child.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Only moves further than the threshold are taken over, so taps still reach the child;
		// downX is also recorded here because a press that went to the child never reaches
		// onTouchEvent.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > minSwipe();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > minSwipe()) {
				// A leftward swipe (dx < 0) shows the next item. Example: at density 2 the
				// threshold is 60 px, so a release 80 px left of the press goes to current + 1.
				setSelection(current + (dx < 0 ? 1 : -1));
				if (switchListener != null) {
					// Called after any swipe past the threshold, with current, which stays
					// unchanged when the step left the adapter's range.
					switchListener.onSwitched(getSelectedView(), current);
				}
			}
		}
		return true;
	}

	private float minSwipe() {
		// 30 dp converted to pixels for the current screen density.
		return 30 * getResources().getDisplayMetrics().density;
	}
}
