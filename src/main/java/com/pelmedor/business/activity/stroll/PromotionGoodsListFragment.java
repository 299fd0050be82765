/*
 * Shows one promotion's goods in a pull-to-refresh grid, ten per page, and also serves the host's
 * search, category and all-goods listings according to mainActivity.selectList. loadingDataForPage
 * picks the request from selectList. The request code given to NetManager (2 promotion, 5 all, 6
 * search, 7 category) returns in onSuccess or onError and selects the handler there. Promotion
 * results go to prommoList and the proada adapter, while the other listings use the inherited
 * newcommList and adapter. Page one rebuilds the grid, later pages are appended, and a short or
 * empty page sets isLoadFinished.
 */
package com.pelmedor.business.activity.stroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.adapter.GoodsListAdapter;
import com.pelmedor.business.base.AbsGoodsFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 * 
 * 
 */
public class PromotionGoodsListFragment extends AbsGoodsFragment
{
	/** 优惠商品Adapter */
	private GoodsListAdapter proada;
	/**
	 * Backs proada; it is replaced on each first page and extended by bingProData for later pages.
	 */
	private List<CommodityListVo> prommoList;
	/**
	 * Must match the Bundle key that PromotionMainActivity uses when it creates this fragment.
	 */
	private final String PROMOTIONID = "promotionId";
	/** 优惠商品列表 */
	List<CommodityListVo> newpromotionList;
	/** 优惠商品ID */
	private String promotionId;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Read before super.onCreateView so that promotionId is already set if the shared setup
		// runs setViews, whose request sends it.
		promotionId = getArguments().getString(PROMOTIONID);
		super.onCreateView(inflater, container, savedInstanceState);
		return currentView;
	}

	@Override
	protected void getLayoutView(LayoutInflater inflater)
	{
		currentView = inflater.inflate(R.layout.promotion_gridview_main, null);
	}

	@Override
	protected void setMainActivity()
	{
		mainActivity = ((AbsGoodsListBaseActivity) getActivity());
	}

	public PromotionGoodsListFragment()
	{
		super();
	}

	@Override
	public void onClick(View v)
	{
		// The left button opens the host menu and the right button closes the activity; every
		// click still reaches super.onClick afterwards.
		if (v.getId() == R.id.imgbtn_top_left)
		{
			mainActivity.ShowMenu(true);
		}
		else if (v.getId() == R.id.imgbtn_top_right)
		{
			getActivity().finish();
		}
		super.onClick(v);
	}

	@Override
	public void getViews()
	{
		// This layout gives the pull-to-refresh view its own id, so it is looked up here before
		// the shared view setup in super.getViews.
		pulltorefershview = (PullToRefreshViewBtp) currentView
				.findViewById(R.id.pulltoRefresh_promotion);
		super.getViews();
	}

	@Override
	public void setViews()
	{
		super.setViews();
		mTitle.setText("全部促销商品");
		btnTopRight.setImageResource(R.drawable.main_btn);
		btnTopRight.setVisibility(View.VISIBLE);
		// 4: 促销商品列表
		mainActivity.selectList = 4;
		// Request code 2 marks the reply as a promotion page; the first page of 10 is requested
		// directly here rather than through loadingDataForPage.
		NetManager.getPromotionList(getActivity(), 2, this, promotionId, 1, 10);
	}

	@Override
	public void setListeners()
	{
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Promotion items are found in prommoList by position, and the other listings ask
				// the shared adapter for the goods id; both open GoodsDetailActivity with that id.
				if (mainActivity.selectList == 4)
				{
					Intent intent = new Intent();
					intent.putExtra("commodityId", prommoList.get(position).getId());
					intent.setClass(getActivity(), GoodsDetailActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("commodityId", adapter.getGoodsId(position));
					intent.setClass(getActivity(), GoodsDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		super.setListeners();
	}

	@Override
	public void refreshList()
	{
		super.refreshList();
		loadingDataForPage(page);
	}

	/** 分页下载数据 */
	public void loadingDataForPage(int page)
	{
		layout_nothing.setVisibility(View.GONE);
		// A first page clears whichever adapters exist, so refreshed results do not stack on top
		// of old ones.
		if (page == 1)
		{
			if (proada != null)
			{
				proada.clean();
				proada.notifyDataSetChanged();
			}
			if (adapter != null)
			{
				adapter.clean();
				adapter.notifyDataSetChanged();
			}
		}
		mLoading.setVisibility(View.VISIBLE);
		// 1: 搜索, 2: 分类, 4: 促销
		if (mainActivity.selectList == 1)
		{
			mTitle.setText(mainActivity.searchWord);
			NetManager.getCommodityForSearchList(getActivity(), 6, this, mainActivity.searchWord,
					page, 10);
		}
		else if (mainActivity.selectList == 2)
		{
			mTitle.setText(mainActivity.searchCatName);
			NetManager.getCommodityByCategory(getActivity(), 7, this, mainActivity.searchCatId,
					page, 10);
		}
		else if (mainActivity.selectList == 4)
		{
			mTitle.setText("全部促销商品");
			NetManager.getPromotionList(getActivity(), 2, this, promotionId, page, 10);
		}
		else
		{
			mTitle.setText("全部商品");
			NetManager.getCommodityList(getActivity(), 5, this, page, 10);
		}
	}

	@Override
	public void loadMoreData()
	{
		// 根据请求的类型进行不同的加载更多
		super.loadMoreData();
		if (mainActivity.selectList == 4)
		{
			if (proada != null)
			{
			}
		}
		// Requests the current page value through the same routing that a refresh uses.
		loadingDataForPage(page);
	}

	/**
	 * 绑定数据
	 * 
	 * @param result
	 */
	@Override
	public void bingData(List<CommodityListVo> result)
	{
		super.bingData(result);
	};

	public void initPromoGridViewDate(final List<CommodityListVo> result)
	{
		// The list is stored even when the fragment is detached, so bingProData can still append
		// to it.
		prommoList = result;
		if (getActivity() == null)
		{
			return;
		}
		proada = new GoodsListAdapter(prommoList, getActivity());
		gridView.setAdapter(proada);
		proada.notifyDataSetChanged();
		// Fewer than the 10 requested items means this was the last page; for example, 7 items set
		// isLoadFinished. Reaching exactly 215 items also stops paging.
		if (result.size() < 10 || prommoList.size() == 215)
		{
			isLoadFinished = true;
			proada.notifyDataSetChanged();
		}
		else
		{
			proada.notifyDataSetChanged();
		}
		// Builds a throwaway view for item 0 to learn the row height; position 0 exists because
		// onSuccess only calls this with a non-empty list.
		View tmpItem = gridView.getAdapter().getView(0, null, gridView);
		if (tmpItem != null)
		{
			tmpItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED for width and height, so the view
			// reports its natural height.
			tmpItem.measure(0, 0);
			itemHeight = tmpItem.getMeasuredHeight();
		}
	}

	@Override
	public void onSuccess(int method, Object obj, Context context)
	{
		mLoading.setVisibility(View.GONE);
		super.onSuccess(method, obj, context);
		// method is the request code given to NetManager; codes other than 2 and 6 get only the
		// super.onSuccess handling above.
		switch (method)
		{
		case 2:
			if (obj != null && obj instanceof List)
			{
				newpromotionList = (List<CommodityListVo>) obj;
				if (newpromotionList != null && newpromotionList.size() > 0)
				{
					// Page 1 ends any pending pull-down refresh and rebuilds the grid, while later
					// pages are appended through bingProData.
					if (page == 1)
					{
						// 结束下拉刷新状态
						if (isHeadRefreshShow)
						{
							if (pulltorefershview != null)
							{
								pulltorefershview.onHeaderRefreshComplete();
							}
							isHeadRefreshShow = false;
						}
						initPromoGridViewDate(newpromotionList);
					}
					else
					{
						bingProData(newpromotionList);
					}
				}
				else
				{
					// An empty page goes to responsePrommoListNodata, which may show the empty
					// placeholder and step page back.
					responsePrommoListNodata();
				}
			}
			else
			{
				requestException();
			}
			break;
		case 6:
			// Search results use the inherited list and adapter through initGridViewDate and
			// bingData.
			if (obj != null && obj instanceof List)
			{
				newcommList = (List<CommodityListVo>) obj;
				if (newcommList != null && newcommList.size() > 0)
				{
					layout_nothing.setVisibility(View.GONE);
					if (page == 1)
					{
						// 结束下拉刷新状态
						if (isHeadRefreshShow)
						{
							pulltorefershview.onHeaderRefreshComplete();
							isHeadRefreshShow = false;
						}
						initGridViewDate(newcommList);
					}
					else
					{
						bingData(newcommList);
					}
				}
				else
				{
					responseNodata();
				}
			}
			else
			{
				requestException();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param result
	 */
	public void bingProData(final List<CommodityListVo> result)
	{
		// Ends the load-more footer first, whatever the result holds.
		isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();
		// Paging stops on a short page or when the total reaches 215; for example, 205 loaded plus
		// 10 new makes 215. The empty list passed from onError takes this branch, whose null
		// checks cover a list and adapter cleared by a pull-down refresh.
		if (result.size() < 10 || prommoList.size() + result.size() == 215)
		{
			isLoadFinished = true;
			if (prommoList != null)
			{
				prommoList.addAll(result);
			}
			if (proada != null)
			{
				proada.notifyDataSetChanged();
			}
		}
		else
		{
			// This branch expects the full page to follow a first page that built prommoList and
			// proada.
			prommoList.addAll(result);
			proada.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int method, Object statusCode, Context context)
	{
		mLoading.setVisibility(View.GONE);
		layout_nothing.setVisibility(View.GONE);
		super.onError(method, statusCode, context);
		// A promotion error (code 2) ends the footer and stops paging. Codes 5 and 6 show the
		// server message in a toast when the status is a ResponseErrorMessage and the fragment is
		// attached.
		switch (method)
		{
		case 5:
			if (getActivity() != null && statusCode != null && statusCode instanceof ResponseErrorMessage)
			{
				ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
				BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
			}
			break;
		case 2:
		{
			bingProData(new ArrayList<CommodityListVo>());
			super.onError(method, statusCode, context);
			break;
		}
		case 6:
			if (getActivity() != null && statusCode != null && statusCode instanceof ResponseErrorMessage)
			{
				ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
				BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新 listview或gridview
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view)
	{
		super.onHeaderRefresh();
		// 0: 全部, 1: 搜索, 2: 分类, 4: 促销
		if (mainActivity.selectList == 4)
		{
			if (proada != null)
			{
				proada.clean();
				proada.notifyDataSetInvalidated();
			}
			proada = null;
			prommoList = null;
		}
		else if (mainActivity.selectList == 2
				|| mainActivity.selectList == 0
				|| mainActivity.selectList == 1)
		{
			if (adapter != null)
			{
				adapter.clean();
				adapter.notifyDataSetInvalidated();
			}
			newcommList = null;
			adapter = null;
		}
		else
		{
			// Any other selectList value returns without starting a refresh and leaves
			// isHeadRefreshShow unchanged.
			return;
		}
		// Set so that onSuccess calls onHeaderRefreshComplete when page 1 arrives.
		isHeadRefreshShow = true;
		loadingDataForPage(1);
	}

	@Override
	protected void timeOutDeal(Object statusCode, int action)
	{
	}

	public void responsePrommoListNodata()
	{
		// The placeholder appears only when nothing has been loaded yet; an empty later page keeps
		// the items already shown.
		if (prommoList == null)
		{
			layout_nothing.setVisibility(View.VISIBLE);
		}
		else if (prommoList.size() == 0)
		{
			layout_nothing.setVisibility(View.VISIBLE);
		}
		// Steps page back by one, for example from 3 to 2, so it again names the last page that
		// returned items; page 1 is never lowered.
		if (page >= 2)
		{
			page--;
		}
		isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();
	}
}
