/*
 * Passes the base view's header and footer refresh events to listeners set here, handing itself
 * over so a listener can end the refresh; with no listener an event does nothing.
 */
package com.pelmedor.business.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jh.common.about.view.PullToRefreshView;

/**
 * 商品列表的下拉刷新、上拉加载更多
 */
public class PullToRefreshViewBtp extends PullToRefreshView {
	/**
	 * Called when the user pulls down from the top.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewBtp view);
	}

	/**
	 * Called when the user pulls up at the bottom.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewBtp view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/** 使用该控件的界面 */
	private String fromWhere;

	public PullToRefreshViewBtp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	@Override
	protected void headerRefresh() {
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void footerRefresh() {
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
}
