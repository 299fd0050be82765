/*
 * Shows a pull-to-refresh grid of goods with a bar of sort tabs (default, price, sales, new goods)
 * and a crowdfunding button in the title bar. setViews starts with a default-order request for all
 * goods. A tab click records the chosen tab in current_pager and calls loadingDataForPage2, which
 * picks a NetManager request from mainActivity.selectList (search, category, or all goods) and
 * from current_pager. Replies come back to onSuccess and onError keyed by method code. When the
 * network is down, timeOutDeal reads one page from the local goods database on a background task
 * and posts the result to the UI thread. While the fragment is resumed it is registered with
 * CrowdfundManager, so state notifications can show or hide the crowdfunding button.
 */
package com.pelmedor.business.activity.stroll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.base.AbsGoodsFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.base.DBGoodsOperator;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.common.view.ShowProgressDialog;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.crowdfund.ICrowdfundState;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.List;

public class StrollGoodsListFragment extends AbsGoodsFragment implements ICrowdfundState {

	/**
	 * Sort bar row, hidden by loadingDataForPage2 for search results and shown for category and
	 * all-goods lists.
	 */
	private LinearLayout ll_sort;
	/** 价格排序图标 */
	private ImageView iv_arror;
	/** 价格 */
	private TextView tv_price;
	/** 默认 */
	private TextView tv_default;
	/** 销量 */
	private TextView tv_sail;
	/** 新品 */
	private TextView tv_newgoods;
	/** 默认排序方法 */
	private final int DEFALUT_SORT = 0;
	/** 价格排序方法 */
	private final int PRICE_SORT = 1;
	/** 销量排序方法 */
	private final int SALE_SORT = 2;
	/** 新品排序方法 */
	private final int NEW_GOODS_SORT = 3;

	// / <summary>
	// / 文件排序标志
	// / </summary>
	private int filesort;
	// / <summary>
	// / 价格排序
	// / </summary>
	private final int FILE_SORT_PRICE = 1;
	// / <summary>
	// / 销量排序
	// / </summary>
	private final int FILE_SORT_SALE = 0;
	// / <summary>
	// / 新品排序
	// / </summary>
	private final int FILE_SORT_NEWGOODS = 2;

	// / <summary>
	// / 升序排序
	// / </summary>
	private final int SORT_ASC = 1;
	// / <summary>
	// / 降序排序
	// / </summary>
	private final int SORT_DESC = 0;

	/** 排序方式 */
	private int sort_by_index;
	/** 是否排序按照升序 */
	private boolean is_asc;
	/** 全部分类ID */
	private final String ALL_CATEGORY = "11111111-1111-1111-1111-111111111111";

	private int current_y;

	/**
	 * Clickable container of the price tab; it takes clicks and the selected background, while
	 * tv_price only changes text color.
	 */
	private RelativeLayout rel_price;

	/**
	 * Container of the sort bar; the touch listener hides it on an upward drag and shows it again
	 * on a downward drag.
	 */
	private FrameLayout framelayout;

	/** 当前页下标， 用于上下拉的时候记忆点击的状态 */
	private int current_pager;

	/**
	 * The base class builds currentView through getLayoutView during super.onCreateView, so this
	 * method just returns it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return currentView;
	}

	@Override
	protected void getLayoutView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.stroll_gridview_main, null);
	}

	@Override
	protected void setMainActivity() {
		mainActivity = (AbsGoodsListBaseActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored state is read before registering, so the button is correct even if no
		// notification arrives while resumed.
		showCrowdfundIcon();
		CrowdfundManager.getInstance().setCrowdfundState(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters so that crowdfund notifications stop reaching this fragment while it is
		// paused.
		CrowdfundManager.getInstance().setCrowdfundState(null);
	}

	/**
	 * 加载众筹按钮
	 */
	private void showCrowdfundIcon() {
		// Only a stored value of 0 shows the button; a missing key reads as -1 and hides it, like
		// any other value.
		int crowdfund_state = new SharedPreferenceUtil(getActivity(), "crowdfund_info",
				Context.MODE_PRIVATE, false).loadIntKey("crowdfund_state", -1);
		if (crowdfund_state == 0) {
			showCrowdfundingIcon(View.VISIBLE);
		} else {
			showCrowdfundingIcon(View.GONE);
		}
	}

	/**
	 * 众筹按钮显示、隐藏
	 * 
	 * @param visible
	 *            visiable==0?View =VISIBLE
	 */
	private void showCrowdfundingIcon(int visible) {
		btnTopRight.setVisibility(visible);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {
			mainActivity.ShowMenu(true);
		} else if (v.getId() == R.id.imgbtn_top_right) {
			// The dialog opens only when the hosting activity sits inside a MainTabActivity;
			// otherwise the click does nothing here.
			if (null != getActivity() && null != getActivity().getParent()
					&& getActivity().getParent() instanceof MainTabActivity) {
				((MainTabActivity) getActivity().getParent()).showCrowdfundingDialog(5006, null);
			}
		} else {
			// A view id that matches none of the tabs keeps index 0 and so reloads in default
			// order.
			int current_index = 0;
			if (v.getId() == R.id.default_goods) {
				current_index = DEFALUT_SORT;
				page = 1;
			} else if (v.getId() == R.id.rl_price) {
				current_index = PRICE_SORT;
				page = 1;
				// Only a repeat tap on the already selected price tab flips the direction; coming
				// from another tab keeps is_asc. Example: is_asc true and price selected, tap
				// price again, is_asc becomes false and the descending arrow is shown.
				if (current_pager == PRICE_SORT) {
					is_asc = !is_asc;
					if (is_asc) {
						backgroundChange(null, R.drawable.sort_price_asc, iv_arror);
					} else {
						backgroundChange(null, R.drawable.sort_price_desc, iv_arror);
					}
				}
			} else if (v.getId() == R.id.sail) {
				current_index = SALE_SORT;
				Log.i("devuser", "销量 的接口");
				page = 1;
			} else if (v.getId() == R.id.newgoods) {
				current_index = NEW_GOODS_SORT;
				page = 1;
			}
			// Must be set before loadingDataForPage2, which chooses the request and the sort
			// fields from current_pager.
			current_pager = current_index;
			// Always restarts from the first page, so the list is cleared and rebuilt for the new
			// order.
			loadingDataForPage2(1);
			// Resets every tab to unselected (and the arrow to match is_asc) before the switch
			// below highlights only the chosen tab.
			initBackground();
			tv_sail.setTextColor(Color.BLACK);
			tv_newgoods.setTextColor(Color.BLACK);
			switch (current_index) {
			case DEFALUT_SORT:// 默认
				backgroundChange(tv_default, R.drawable.sort_default_checked_selector, null);
				break;
			case PRICE_SORT:// 价格
				backgroundChange(tv_price, R.drawable.sort_selected, rel_price);
				break;
			case SALE_SORT:// 销量
				backgroundChange(tv_sail, R.drawable.sort_selected, null);
				break;
			case NEW_GOODS_SORT:// 新品
				tv_newgoods.setBackgroundResource(R.drawable.sort_newgoods_selected);
				tv_newgoods.setTextColor(Color.WHITE);
				backgroundChange(tv_newgoods, R.drawable.sort_newgoods_selected, null);
				break;
			default:
				break;
			}
		}
		// Runs after the sort handling so the base class can still react to the same click.
		super.onClick(v);
	}

	/**
	 * With v null the background goes on tv; otherwise it goes on v, and tv (if given) only gets
	 * white text. Both the price arrow and the price tab use the second form.
	 */
	private void backgroundChange(TextView tv, int id, View v) {
		if (v == null) {
			tv.setBackgroundResource(id);
		} else {
			v.setBackgroundResource(id);
			if (tv == null) {
				return;
			}
		}
		tv.setTextColor(Color.WHITE);
	}

	@Override
	public void getViews() {
		// The subclass views are looked up before super.getViews, which sets up the shared views
		// such as the grid.
		pulltorefershview = (PullToRefreshViewBtp) currentView.findViewById(R.id.pulltoRefresh_stroll);
		pulltorefershview.setFromWhere(getClass().getName());
		// 排序
		ll_sort = (LinearLayout) currentView.findViewById(R.id.ll_sortby);
		framelayout = (FrameLayout) currentView.findViewById(R.id.frame_sort);
		tv_price = (TextView) currentView.findViewById(R.id.tv_price);
		iv_arror = (ImageView) currentView.findViewById(R.id.iv_price_sort);
		tv_default = (TextView) currentView.findViewById(R.id.default_goods);
		rel_price = (RelativeLayout) currentView.findViewById(R.id.rl_price);

		tv_sail = (TextView) currentView.findViewById(R.id.sail);
		tv_newgoods = (TextView) currentView.findViewById(R.id.newgoods);
		super.getViews();
	}

	@Override
	public void setViews() {
		super.setViews();
		mTitle.setText("全部商品");
		tv_default.setOnClickListener(this);
		rel_price.setOnClickListener(this);
		tv_sail.setOnClickListener(this);
		tv_newgoods.setOnClickListener(this);
		btnTopRight.setImageResource(R.drawable.crowdfunding_big_icon);

		// Initial state: ascending price direction and the default tab selected, matching the
		// default highlight set below.
		is_asc = true;
		sort_by_index = DEFALUT_SORT;
		current_pager = DEFALUT_SORT;

		tv_default.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_default_checked_selector));
		tv_default.setTextColor(Color.WHITE);
		// First load uses method code 5, page 1, page size 10, the same call as the all-goods
		// default branch of loadingDataForPage2.
		NetManager.getCommodityList(getActivity(), 5, this, 1, 10);

	}

	@Override
	public void setListeners() {
		// Opens the detail screen for the tapped cell, passing the id the adapter holds at that
		// position as commodityId.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("commodityId", adapter.getGoodsId(position));
				intent.setClass(getActivity(), GoodsDetailActivity.class);
				startActivity(intent);
			}
		});
		// Touch listener that shows or hides the sort bar and the bottom tab from drag direction.
		gridView.setOnTouchListener(ontouchlistener);
		super.setListeners();
	}

	/**
	 * 请求
	 */
	public void loadingDataForPage2(int page) {
		// Sort tabs stay disabled until onSuccess or onError turns them back on.
		layout_nothing.setVisibility(View.GONE);
		btnClickableManager(false);

		// Page 1 empties the current grid so results in a new order are not appended to the old
		// ones.
		if (page == 1 && null != adapter) {
			adapter.clean();// 刷性清空列表数据
			adapter.notifyDataSetChanged();
			isFooterRefreshShow = false;
			isHeadRefreshShow = false;
		}
		mLoading.setVisibility(View.VISIBLE);

		// 搜索结果
		if (mainActivity.selectList == 1) {
			// Search branch: sort bar hidden, title set to the search word, request code 6.
			ll_sort.setVisibility(View.GONE);
			mTitle.setText(mainActivity.searchWord);
			NetManager.getCommodityForSearchList(getActivity(), 6, this, mainActivity.searchWord, page, 10);
		} else if (mainActivity.selectList == 2) {
			// 分类
			int order = SORT_DESC;
			// Category branch: the default tab uses code 7; every other tab uses code 48 with a
			// sort field and order for the selected category.
			ll_sort.setVisibility(View.VISIBLE);
			mTitle.setText(mainActivity.searchCatName);
			if (current_pager == DEFALUT_SORT) {
				NetManager.getCommodityByCategory(getActivity(), 7, this, mainActivity.searchCatId, page, 10);
			} else {
				// Only price sets order from is_asc; sales and new goods keep SORT_DESC. Example:
				// price tab with is_asc false sends filesort 1 and order 0.
				if (current_pager == PRICE_SORT) {
					filesort = FILE_SORT_PRICE;
					if (is_asc) {
						order = SORT_ASC;
					} else {
						order = SORT_DESC;
					}
				} else if (current_pager == SALE_SORT) {/** 销量的排序 */
					filesort = FILE_SORT_SALE;
				} else if (current_pager == NEW_GOODS_SORT) { /** 新品的排序 */
					filesort = FILE_SORT_NEWGOODS;
				}
				NetManager.getCommodityListOrder(getActivity(), 48, this, page, 10, filesort, order,
						mainActivity.searchCatId);
			}

		} else {
			// All-goods branch: default order uses code 5; other tabs send code 48 with
			// ALL_CATEGORY as the category id.
			int order = SORT_DESC;
			ll_sort.setVisibility(View.VISIBLE);
			mTitle.setText("全部商品");

			String categoryid = ALL_CATEGORY;
			if (current_pager == DEFALUT_SORT) {
				NetManager.getCommodityList(getActivity(), 5, this, page, 10);
			} else {
				if (current_pager == PRICE_SORT) {
					if (current_pager == PRICE_SORT) {
						filesort = FILE_SORT_PRICE;
						if (is_asc) {
							order = SORT_ASC;
						} else {
							order = SORT_DESC;
						}
					}
				} else if (current_pager == SALE_SORT) {
					/** 销量的排序 */
					filesort = FILE_SORT_SALE;
				} else if (current_pager == NEW_GOODS_SORT) {
					/** 新品的排序 */
					filesort = FILE_SORT_NEWGOODS;
				}
				NetManager.getCommodityListOrder(getActivity(), 48, this, page, 10, filesort, order, categoryid);
			}
		}

	}

	/**
	 * 请求期间禁用排序按钮，防止同时发送多个网络请求
	 */
	private void btnClickableManager(boolean clickable) {
		// Covers all four tabs; a click on a tab while it is disabled is not delivered.
		tv_default.setClickable(clickable);
		rel_price.setClickable(clickable);
		tv_sail.setClickable(clickable);
		tv_newgoods.setClickable(clickable);
	}

	/**
	 * Unselected look for every tab; the price arrow is redrawn to follow is_asc so the direction
	 * shows even when price is not selected.
	 */
	private void initBackground() {
		tv_default.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.sort_default_nochecked_selector));
		tv_default.setTextColor(Color.BLACK);
		if (is_asc) {
			iv_arror.setBackgroundResource(R.drawable.sort_price_asc);
		} else {
			iv_arror.setBackgroundResource(R.drawable.sort_price_desc);
		}

		rel_price.setBackgroundResource(R.drawable.sort_noselected);
		tv_price.setTextColor(Color.BLACK);

		tv_sail.setTextColor(Color.BLACK);
		tv_sail.setBackgroundResource(R.drawable.sort_noselected);

		tv_newgoods.setBackgroundResource(R.drawable.sort_newgoods_noselected);
		tv_newgoods.setTextColor(Color.BLACK);
	}

	@Override
	public void refreshList() {
		super.refreshList();
		// Reloads with the page value as left by the base class's handling of the refresh.
		loadingDataForPage2(page);
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// Fetches the page value as left by the base class's handling of loading more.
		loadingDataForPage2(page);
	}

	/**
	 * 成功
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj, Context ctx) {
		// Hides the loading view and re-enables the tabs before any result handling, including the
		// early returns below.
		mLoading.setVisibility(View.GONE);
		btnClickableManager(true);
		super.onSuccess(method, obj, ctx);
		switch (method) {
		// 搜索
		case 6:
			// A reply that is not a List is treated as a failed request and nothing is drawn.
			if (null != obj && obj instanceof List<?>) {
				newcommList = (List<CommodityListVo>) obj;
			} else {
				requestException();
				return;
			}
			if (newcommList != null && newcommList.size() > 0) {
				// Page 1 replaces the grid through initGridViewDate; later pages append through
				// bingData; an empty list shows the no-data state.
				if (page == 1) {
					if (isHeadRefreshShow) {
						isHeadRefreshShow = false;
						// The search reply also ends the footer animation; the sort reply below
						// ends only the header animation.
						pulltorefershview.onHeaderRefreshComplete();
						isFooterRefreshShow = false;
						pulltorefershview.onFooterRefreshComplete();
					}
					initGridViewDate(newcommList);
				} else {
					bingData(newcommList);
				}
			} else {
				responseNodata();
			}
			break;
		// 排序
		case 48:
			if (null != obj && obj instanceof List<?>) {
				newcommList = (List<CommodityListVo>) obj;
			} else {
				requestException();
				return;
			}
			if (newcommList != null && newcommList.size() > 0) {
				if (page == 1) {
					if (isHeadRefreshShow) {
						pulltorefershview.onHeaderRefreshComplete();
						isHeadRefreshShow = false;
					}
					initGridViewDate(newcommList);
				} else {
					bingData(newcommList);
				}
			} else {
				responseNodata();
			}
			break;
		}
	}

	@Override
	public void onError(int method, Object obj, Context ctx) {
		// Codes 6 and 48 show the server message when there is one and otherwise go to
		// timeOutDeal; other codes get only the base handling.
		ShowProgressDialog.ShowProgressOff();
		mLoading.setVisibility(View.GONE);
		super.onError(method, obj, ctx);
		switch (method) {
		case 6:
			if (null != obj && obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage error = (ResponseErrorMessage) obj;
				BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
			} else {
				this.timeOutDeal(obj, 6);
			}
			break;
		case 48:
			if (null != obj && obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage error = (ResponseErrorMessage) obj;
				BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
			} else {
				this.timeOutDeal(obj, 48);
			}
			break;
		}

		// Both refresh animations are ended whatever the error, and the tabs are re-enabled last.
		if (isHeadRefreshShow) {
			pulltorefershview.onHeaderRefreshComplete();
			isHeadRefreshShow = false;
		}
		if (isFooterRefreshShow) {
			pulltorefershview.onFooterRefreshComplete();
			isFooterRefreshShow = false;
		}
		btnClickableManager(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		super.onHeaderRefresh();

		// A refresh before this one that failed or found nothing has left the adapter null.
		if (adapter != null) {
			adapter.clean();// 刷性清空列表数据
			adapter.notifyDataSetInvalidated();
			commList.clear();
		}
		// With adapter null, loadingDataForPage2 skips its own clearing, and isHeadRefreshShow
		// lets the page-1 success path end the header animation.
		adapter = null;
		isHeadRefreshShow = true;
		if (newcommList != null) {
			newcommList.clear();
			newcommList = null;
		}
		pulltorefershview.clearChildFocus(gridView);
		// A pull-down always restarts at page 1 with the current sort choice.
		loadingDataForPage2(1);
	}

	@Override
	protected void timeOutDeal(Object obj, int method) {
		// 3001: 网络不通，从本地缓存加载
		if (obj instanceof Integer && (Integer) obj == NetManager.NO_NETWORK) {
			// Only an Integer equal to NO_NETWORK triggers the cache read; any other object is
			// ignored here.
			queryComListvo(page);
			BaseToastV.getInstance(getActivity()).showToastShort("网络不通，当前为缓存模式");
		}
	}

	private void queryComListvo(final int page) {
		// Created on the calling thread, so the runnable posted from the background task runs back
		// on that thread.
		final Handler handler = new Handler();
		BaseTask task = new BaseTask() {
			List<CommodityListVo> commodityList;

			@Override
			public void doTask() throws JHException {
				DBGoodsOperator operator = DBGoodsOperator.getInstance(mainActivity);
				// Reads 10 rows starting at (page - 1) * 10; for page 3 that is rows 20 to 29.
				commodityList = operator.getCommodityList(10, (page - 1) * 10, CommodityListVo.class);
			}

			@Override
			public boolean isSuccess() {
				// Cached rows are drawn through initAdapter and subBingData, with page 1 replacing
				// the grid and later pages appending.
				Runnable runn = new Runnable() {

					@Override
					public void run() {

						if (null != commodityList && commodityList.size() > 0) {
							if (page == 1) {
								if (isHeadRefreshShow) {
									pulltorefershview.onHeaderRefreshComplete();
									isHeadRefreshShow = false;
								}
								initAdapter(commodityList);
							} else {
								subBingData(commodityList);
							}
						} else {
							responseNodata();
						}

					}
				};
				handler.post(runn);
				return super.isSuccess();
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	/**
	 * Compares the touch-down point with the lift or cancel point of a drag on the grid.
	 */
	public class OnTouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			System.err.println(ev.getAction());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				event_first_Y = (int) ev.getY();
				event_first_X = (int) ev.getX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				event_last_Y = (int) ev.getY();
				event_last_X = (int) ev.getX();
				// Negative postion means the finger moved up; left is the horizontal move minus 5.
				// Example: down (100,500), up (98,300) gives postion -200 and left -7, so
				// ShowBottomTab(true) is called and the sort bar is hidden.
				int postion = event_last_Y - event_first_Y;
				int left = event_last_X - event_first_X - 5;
				if (postion < 0 && left < 0) {
					mainActivity.ShowBottomTab(true);
				} else {
					mainActivity.ShowBottomTab(false);
				}
				current_y = gridView.getScrollY();
				if (framelayout.getVisibility() == View.VISIBLE && postion < 0) {
					framelayout.setVisibility(View.GONE);
				}
				if (postion > 0 && framelayout.getVisibility() != View.VISIBLE) {
					framelayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			// Returns false so the grid still gets the event for scrolling and item clicks.
			return false;
		}
	}

	private OnTouchListenerImpl ontouchlistener = new OnTouchListenerImpl();

	@Override
	public void crowdfundStateNotify(int state) {
		// Same rule as showCrowdfundIcon: only state 0 shows the button.
		if (state == 0) {
			showCrowdfundingIcon(View.VISIBLE);
		} else {
			showCrowdfundingIcon(View.GONE);
		}
	}
}
