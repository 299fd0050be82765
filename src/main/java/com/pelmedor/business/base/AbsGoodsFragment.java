/*
 * Base for a paged goods grid with pull-down refresh and pull-up load-more. onCreateView runs the
 * subclass hooks in order, then finds the views and attaches listeners. Replies for request types
 * 5 and 7 arrive in onSuccess. An empty list ends paging, page 1 replaces the grid and later pages
 * are appended. Type 5 results are also written to the local cache on a background task. A page
 * shorter than PAGE_SIZE marks loading as finished.
 */
package com.pelmedor.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.pelmedor.business.adapter.GoodsListAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表Fragment的基类：分页、下拉刷新、上拉加载更多，处理全部商品(5)和分类商品(7)的结果
 */
public abstract class AbsGoodsFragment extends Fragment implements InitViews, View.OnClickListener,
		IRequestListener, PullToRefreshViewBtp.OnHeaderRefreshListener, PullToRefreshViewBtp.OnFooterRefreshListener {
	/** 每页条数 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Set by the subclass in getLayoutView; getViews searches inside it.
	 */
	protected View currentView;
	protected AbsGoodsListBaseActivity mainActivity;
	protected PullToRefreshViewBtp pulltorefershview;
	protected TextView mTitle;
	protected View btnTopLeft;
	protected ImageButton btnTopRight;
	protected GridView gridView;
	protected GoodsListAdapter adapter;
	protected View layout_nothing, mLoading;
	/**
	 * Starts at 1; raised before a load-more and lowered again when that page comes back empty.
	 */
	protected int page = 1;
	/**
	 * True once a page has fewer than PAGE_SIZE items or none; a footer pull then completes at
	 * once without a request.
	 */
	protected boolean isLoadFinished;
	protected int itemHeight;
	/**
	 * Record which refresh indicator is showing, so closeRefresh ends only that one.
	 */
	protected boolean isHeadRefreshShow, isFooterRefreshShow;
	protected List<CommodityListVo> commList, newcommList;
	protected int event_first_X, event_first_Y, event_last_X, event_last_Y;

	protected abstract void getLayoutView(LayoutInflater inflater);

	protected abstract void setMainActivity();

	/** 请求失败（如无网络）时的处理 */
	protected abstract void timeOutDeal(Object statusOrError, int method);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getLayoutView(inflater);
		// Order matters: getViews needs currentView from getLayoutView, and setListeners needs
		// pulltorefershview, which getViews does not assign.
		setMainActivity();
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	@Override
	public void getViews() {
		mTitle = (TextView) currentView.findViewById(R.id.tv_title);
		btnTopLeft = currentView.findViewById(R.id.imgbtn_top_left);
		btnTopRight = (ImageButton) currentView.findViewById(R.id.imgbtn_top_right);
		gridView = (GridView) currentView.findViewById(R.id.gridview);
		layout_nothing = currentView.findViewById(R.id.layout_nothing);
		mLoading = currentView.findViewById(R.id.loading);
	}

	@Override
	public void setViews() {
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		btnTopRight.setOnClickListener(this);
		pulltorefershview.setOnHeaderRefreshListener(this);
		pulltorefershview.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	/** 重新加载第一页 */
	public void refreshList() {
		// Only resets paging state; no request is sent in this class.
		page = 1;
		isLoadFinished = false;
	}

	/** 加载下一页 */
	public void loadMoreData() {
		// The page is raised before any request, so onSuccess treats the reply as a later page and
		// appends it.
		page++;
	}

	/** 下拉刷新：回到第一页 */
	public void onHeaderRefresh() {
		page = 1;
		isLoadFinished = false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		// Nothing more to load: close the footer indicator and leave page unchanged.
		if (isLoadFinished) {
			view.onFooterRefreshComplete();
			return;
		}
		isFooterRefreshShow = true;
		loadMoreData();
	}

	/** 显示第一页 */
	public void initGridViewDate(List<CommodityListVo> result) {
		// Copied, so later appends change this list and not the caller's.
		commList = new ArrayList<CommodityListVo>(result);
		adapter = new GoodsListAdapter(commList, getActivity());
		gridView.setAdapter(adapter);
		// A full page of 10 allows a further load; 7 items means the end has been reached.
		isLoadFinished = result.size() < PAGE_SIZE;
		layout_nothing.setVisibility(View.GONE);
	}

	/** 追加下一页 */
	public void bingData(List<CommodityListVo> result) {
		isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();
		commList.addAll(result);
		adapter.notifyDataSetChanged();
		isLoadFinished = result.size() < PAGE_SIZE;
	}

	/** 显示缓存的第一页 */
	public void initAdapter(List<CommodityListVo> result) {
		initGridViewDate(result);
	}

	/** 追加缓存的下一页 */
	public void subBingData(List<CommodityListVo> result) {
		bingData(result);
	}

	/** 没有（更多）数据 */
	public void responseNodata() {
		// The "nothing" view appears only when the grid is empty; an empty later page keeps the
		// items already shown.
		if (commList == null || commList.isEmpty()) {
			layout_nothing.setVisibility(View.VISIBLE);
		}
		// If page 3 returns nothing, page goes back to 2, the last page that had data.
		if (page >= 2) {
			page--;
		}
		isLoadFinished = true;
		closeRefresh();
	}

	/** 返回的数据无法识别 */
	public void requestException() {
		responseNodata();
	}

	private void closeRefresh() {
		if (isHeadRefreshShow) {
			isHeadRefreshShow = false;
			pulltorefershview.onHeaderRefreshComplete();
		}
		if (isFooterRefreshShow) {
			isFooterRefreshShow = false;
			pulltorefershview.onFooterRefreshComplete();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj, Context ctx) {
		// Replies to other request types are not handled here.
		if (method != 5 && method != 7) {
			return;
		}
		if (!(obj instanceof List)) {
			requestException();
			return;
		}
		newcommList = (List<CommodityListVo>) obj;
		if (newcommList.isEmpty()) {
			responseNodata();
		} else if (page == 1) {
			// Page 1 comes from a pull-down or refresh, so the header indicator is ended here;
			// bingData ends the footer for later pages.
			closeRefresh();
			initGridViewDate(newcommList);
		} else {
			bingData(newcommList);
		}
		// Only type 5 (all goods) is cached, whichever page it came from.
		if (method == 5) {
			saveGoods(newcommList);
		}
	}

	/** 全部商品存入本地缓存，无网络时显示 */
	private void saveGoods(final List<CommodityListVo> list) {
		final DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
		// Runs off the caller's thread. Each item is created or updated in the cache, and a
		// failure throws JHException inside the task.
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				for (CommodityListVo vo : list) {
					operator.saveGoodsInfo(vo);
				}
			}
		});
	}

	@Override
	public void onError(int method, Object obj, Context ctx) {
		// Server error messages (ResponseErrorMessage) are dropped here; any other failure of
		// types 5 and 7 goes to the subclass through timeOutDeal.
		if ((method == 5 || method == 7) && !(obj instanceof ResponseErrorMessage)) {
			timeOutDeal(obj, method);
		}
	}
}
