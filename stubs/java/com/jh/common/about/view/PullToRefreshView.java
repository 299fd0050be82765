package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replacement of the framework's pull-to-refresh container: a pull down on its list while the list
 * is at its top asks the header listener to refresh, a pull up at the list's end asks for more.
 * It stays busy until the refresh is told complete.
 */
public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private boolean noRefresh, noAddMore, refreshing;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setNoRefresh(boolean noRefresh) {
		this.noRefresh = noRefresh;
	}

	public void setNoAddMore(boolean noAddMore) {
		this.noAddMore = noAddMore;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	protected void headerRefresh() {
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	protected void footerRefresh() {
	}

	/** 1: pulled down with the list at its top; -1: pulled up with the list at its end; else 0. */
	private int pull(float dy) {
		View list = getChildAt(getChildCount() - 1);
		float min = 40 * getResources().getDisplayMetrics().density;
		if (dy > min && !noRefresh && !list.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < -min && !noAddMore && !list.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return !refreshing && pull(ev.getY() - downY) != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			int pull = pull(ev.getY() - downY);
			refreshing = pull != 0;
			if (pull > 0) {
				headerRefresh();
			} else if (pull < 0) {
				footerRefresh();
			}
		}
		return true;
	}
}
