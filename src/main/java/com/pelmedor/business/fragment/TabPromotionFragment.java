/*
 * Builds the promotion tab: a looping image carousel that mixes up to five promotions, topped up
 * with hot-sale goods, with advertisements, plus an optional crowdfunding icon. Promotions come
 * from NetManager.getDiscount and ads from AdvertiseLoadManager, and the two callbacks may arrive
 * in either order. isAddPromotion and isAddAdvert record which side is done, so ads end up
 * appended after the promotion items and startImageFlow rebuilds the adapter over listPromo. Fresh
 * promotion results are cached in the goods database on background tasks, and without network the
 * cached rows are read back and fed through the same loadPromotionData path. The crowdfunding icon
 * is handled only when no usable store logo is bundled; its state comes from shared preferences
 * and from CrowdfundManager notifications while the fragment is resumed.
 */
package com.pelmedor.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseLoadManager;
import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.advertisement.manager.IAdvertiseLoadResult;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.jh.util.LogUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.adapter.ImageAdapter;
import com.pelmedor.business.base.BaseMenuFragemnt;
import com.pelmedor.business.base.DBGoodsOperator;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.crowdfund.ICrowdfundState;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.vo.CommoditySDTO;
import com.pelmedor.business.vo.PromotionAndAdvertVo;
import com.pelmedor.business.vo.PromotionHotResult;
import com.pelmedor.business.vo.PromotionSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;
import com.pelmedor.business.widget.CircleFlowIndicator;
import com.pelmedor.business.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class TabPromotionFragment extends BaseMenuFragemnt implements
		InitViews, View.OnClickListener, IRequestListener, ImageAdapter.ShowCallBack,ICrowdfundState {
	private ViewFlow viewFlow;
	private ImageAdapter imageAdapter;
	private LayoutInflater inflater;// infater
	private ImageView productlogo;
	private TextView remaintime, crowdfundingIcon, diccuontnum;
	private List<PromotionSDTO> listPromotion;// 促销商品
	private List<CommoditySDTO> listCommodity;// 热卖商品

	/**
	 * The first-load flags are set true by getImageData and cleared by the first callback of each
	 * request, so repeated deliveries are ignored; isShowCrowdfundIcon is decided once in
	 * getViews.
	 */
	private boolean isFirstLoadAds, isFirstLoadPro, isShowCrowdfundIcon;

	private PromotionHotResult promotionHotResult;// 封装的结果
	private RelativeLayout topBar;// 顶部views
	/**
	 * Multiplier for the carousel's starting position: with n items the flow starts at n*1000,
	 * which leaves room to swipe left for a long time before reaching position 0.
	 */
	private final int xCOUNT = 1000;// 获取左右最大滑动距离
	private FragmentManager manager = null;
	private View currentView = null;
	/**
	 * Items actually shown in the carousel, in order: promotions (type 0), then hot goods (type
	 * 1), then ads (type 2).
	 */
	private List<PromotionAndAdvertVo> listPromo = new ArrayList<PromotionAndAdvertVo>();// 单个实体
	/**
	 * Ads converted from listResultAdvert, kept apart until promotions are merged and then
	 * appended to listPromo.
	 */
	private List<PromotionAndAdvertVo> listAdvert = new ArrayList<PromotionAndAdvertVo>();// 广告
	private boolean isAddAdvert = false;// 是否已加广告
	private boolean isAddPromotion = false;// 是否已加促销
	private List<AdvertiseResponseDTO> listResultAdvert;// 广告实体
	private PromotionAndAdvertVo vo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The view can be recreated while the fragment instance survives, so the merge flags and
		// lists are reset; otherwise a new load would append to the previous carousel items.
		isAddAdvert = false;
		isAddPromotion = false;
		// Dropped rather than emptied, so the offline fallback reloads the cached hot goods.
		listCommodity = null;
		listPromo.clear();
		listAdvert.clear();
		currentView = inflater.inflate(R.layout.main_tab_promotion, null);
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	@Override
	public void getViews() {
		productlogo = (ImageView) currentView.findViewById(R.id.product_logo);
		// show the crowdfunding icon only when no real store logo is bundled
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.store_logo);
			// A decodable logo wider than one pixel counts as a real logo; a missing, undecodable
			// or one-pixel-wide image, or any exception, turns crowdfunding handling on.
			if (bitmap != null && bitmap.getWidth() > 1){
				isShowCrowdfundIcon = false;
			}else{
				isShowCrowdfundIcon = true;
			}
			if(bitmap != null){
				// The bitmap is only probed for its size, so it is recycled right away.
				bitmap.recycle();
			}
		}catch (Exception e) {
			isShowCrowdfundIcon = true;
		}
				
		remaintime = (TextView) currentView.findViewById(R.id.remain_time);
		crowdfundingIcon = (TextView) currentView.findViewById(R.id.crowdfunding_icon);

		diccuontnum = (TextView) currentView.findViewById(R.id.diccuont_num);

		viewFlow = (ViewFlow) currentView.findViewById(R.id.viewflow);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	@Override
	public void setViews() {
		getImageData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored state is read first so the icon is correct before any notification arrives;
		// the listener is cleared again in onPause, so notifications reach this fragment only
		// while it is resumed.
		if(isShowCrowdfundIcon){
			showCrowdfundIcon();
			CrowdfundManager.getInstance().setCrowdfundState(this);
		}
		
	}
	
	private void showCrowdfundIcon() {
		// A missing key yields -1, so only a stored 0 shows the icon and any other value hides it.
		int state = new SharedPreferenceUtil(getActivity(), 
				"crowdfund_info", Context.MODE_PRIVATE, false).loadIntKey("crowdfund_state", -1);
		if(state == 0){
			showCrowdfundingIcon(View.VISIBLE);
		}else{
			showCrowdfundingIcon(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(isShowCrowdfundIcon)
			CrowdfundManager.getInstance().setCrowdfundState(null);
	}


	// 获取于数据
	private void getImageData() {
		isFirstLoadPro = true;
		isFirstLoadAds = true;
		// 促销
		NetManager.getDiscount(getActivity().getApplication(), 0, this);

		// Ads load in parallel with promotions; whichever side finishes second does the merge.
		AdvertiseLoadManager.loadAdvertiseInfos(getActivity(),
				6, 3,
				new IAdvertiseLoadResult() {

					@Override
					public void success(List<AdvertiseResponseDTO> advertiseInfos) {
						if(isFirstLoadAds){
							isFirstLoadAds = false;
						listResultAdvert = advertiseInfos;
						// A null or empty ad list leaves isAddAdvert false, so the promotions
						// start the carousel on their own.
						if (listResultAdvert != null && listResultAdvert.size() > 0) {
							loadAdvertData();
						}
						}
					}

					@Override
					public void faild(String errMeg) {
						LogUtil.println(errMeg);
					}
				});
	}

	// 是否显示相关图标
	private void showCrowdfundingIcon(int visible) {
		crowdfundingIcon.setVisibility(visible);
	}

	// 开启自动轮播
	private synchronized void startImageFlow() {
		try{
		// This can run twice, once per merge step, and each call creates a new adapter over the
		// current listPromo.
		if (listPromo != null && listPromo.size() > 0) {
			imageAdapter = new ImageAdapter(getActivity(), listPromo, this);
			viewFlow.setAdapter(imageAdapter);
			viewFlow.setmSideBuffer(listPromo.size()); // 实际图片张数，
			CircleFlowIndicator indic = (CircleFlowIndicator) currentView.findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			// Example: one item starts at position 1; three items start at 3000, and 3000 % 3 = 0,
			// so the first item shows with room to swipe both ways.
			if (listPromo.size() == 1) {
				viewFlow.setSelection(listPromo.size()); // 设置初始位置
			} else {
				viewFlow.setSelection(listPromo.size() * xCOUNT); // 设置初始位置
			}
			viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				
				@Override
				public void onSwitched(View view, int position) {
					// Positions are virtual, so the modulo maps them back to the list; for
					// example, position 3004 with 3 items shows index 1.
					PromotionAndAdvertVo vo = listPromo.get(position%listPromo.size());
					// Only ads (type 2) are reported as browsed. Each is rebuilt as an
					// AdvertiseResponseDTO from the fields it was converted from and passed with
					// the same 6 used in loadAdvertiseInfos.
					if (vo != null && vo.getType() == 2) {
						AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
						advertiseBean.setADId(vo.getId());
						advertiseBean.setContent(vo.getContent());
						advertiseBean.setImageUrl(vo.getPicturesUrl());
						advertiseBean.setURL(vo.getURL());
						AdvertiseOperateManager.getInstance().browseAdvertise(getActivity(), advertiseBean, 6);
					}
				}
			});
		}
		}catch (Exception e) {
			
		}
	}

	// 加载广告
	private void loadAdvertData() {
		if (listResultAdvert != null && listResultAdvert.size() > 0) {
			for (int i = 0; i < listResultAdvert.size(); i++) {
				PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
				vo.setId(listResultAdvert.get(i).getADId());
				vo.setPicturesUrl(listResultAdvert.get(i).getImageUrl());
				vo.setURL(listResultAdvert.get(i).getURL());
				vo.setContent(listResultAdvert.get(i).getContent());
				vo.setType(2);
				listAdvert.add(vo);
			}
			// If promotions are already merged, the ads are appended now and the carousel is
			// restarted; otherwise loadPromotionData appends them later.
			isAddAdvert = true;
			if(isAddPromotion){
				for (PromotionAndAdvertVo vo : listAdvert) {
					listPromo.add(vo);
				}
				startImageFlow();
			}
		}
	}

	// 加载促销相关信息---
	private void loadPromotionData() {
		// Takes at most the first five promotions; both branches build identical items and differ
		// only in the loop bound.
		if (listPromotion != null && listPromotion.size() > 0) {
			if (listPromotion.size() > 5) {
				for (int i = 0; i < 5; i++) {
					PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
					vo.setId(listPromotion.get(i).getPromotionId());
					vo.setPromotionId(listPromotion.get(i).getPromotionId());
					vo.setPromotionText(listPromotion.get(i).getName());
					vo.setPicturesUrl(listPromotion.get(i).getPicPath());
					vo.setIntensity(listPromotion.get(i).getIntensity()!= null ?
						listPromotion.get(i).getIntensity() : "");
					vo.setType(0);
					vo.setRemainTime(listPromotion.get(i).getEndTime());
					vo.setServerTime(listPromotion.get(i).getCurrentTime());
					vo.setStartTime(listPromotion.get(i).getStartTime());
					vo.setDiscountPrice(listPromotion.get(i).getDiscountPrice());
					listPromo.add(vo);
				}
			} else {
				for (int i = 0; i < listPromotion.size(); i++) {
					PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
					vo.setId(listPromotion.get(i).getPromotionId());
					vo.setPromotionId(listPromotion.get(i).getPromotionId());
					vo.setPromotionText(listPromotion.get(i).getName());
					vo.setPicturesUrl(listPromotion.get(i).getPicPath());
					vo.setIntensity(listPromotion.get(i).getIntensity()!= null ?
						listPromotion.get(i).getIntensity() : "");
					vo.setType(0);
					vo.setRemainTime(listPromotion.get(i).getEndTime());
					vo.setServerTime(listPromotion.get(i).getCurrentTime());
					vo.setStartTime(listPromotion.get(i).getStartTime());
					vo.setDiscountPrice(listPromotion.get(i).getDiscountPrice());
					listPromo.add(vo);
				}
			}
		}

		// listPromo小于5的时候从热卖商品里面取
		if (listPromo != null && listPromo.size() < 5) {
			if (listCommodity != null && listCommodity.size() > 0) {
				int num = listPromo.size();
				int commNum = 5 - num;
				if (listCommodity.size() > commNum) {
					for (int i = 0; i < commNum; i++) {
						PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
						vo.setId(listCommodity.get(i).getId());
						vo.setPromotionText(listCommodity.get(i).getName());
						vo.setPicturesUrl(listCommodity.get(i).getPic());
						vo.setType(1);
						listPromo.add(vo);
					}
				} else {
					for (int i = 0; i < listCommodity.size(); i++) {
						PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
						vo.setId(listCommodity.get(i).getId());
						vo.setPromotionText(listCommodity.get(i).getName());
						vo.setPicturesUrl(listCommodity.get(i).getPic());
						vo.setType(1);
						listPromo.add(vo);
					}
				}
			}
		}
		// Marked done even when nothing was added, so ads arriving later still start the carousel.
		isAddPromotion = true;
		if(isAddAdvert){
			for (PromotionAndAdvertVo vo : listAdvert) {
				listPromo.add(vo);
			}
		}
		// Runs even before any ads arrive; if they come afterwards, loadAdvertData appends them
		// and calls this again.
		startImageFlow();
	}

	@Override
	public void setListeners() {
		crowdfundingIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crowdfunding_icon:
			if(getActivity() != null && getActivity() instanceof MainTabActivity){
				((MainTabActivity)getActivity()).showCrowdfundingDialog(5006, null);
			}
			break;

		}
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case 0:
			if(isFirstLoadPro){
				isFirstLoadPro = false;
				if (obj instanceof PromotionHotResult) {
						promotionHotResult = (PromotionHotResult) obj;
						if(promotionHotResult != null){
						// Promotions and hot goods are each cached when present, and delGoodsInfo
						// is called for the other class; loadPromotionData then runs with whatever
						// lists are now set.
						if (promotionHotResult.getPromotionSDTO() != null) {
							listPromotion = promotionHotResult.getPromotionSDTO();
							saveVo(listPromotion);
							deleteVo("Id", CommoditySDTO.class);
						}
						if (promotionHotResult.getCommoditySDTO() != null) {
							listCommodity = promotionHotResult.getCommoditySDTO();
							saveVo(listCommodity);
							deleteVo("PromotionId", PromotionSDTO.class);
						}
						loadPromotionData();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		case 0:
			if (error != null && error instanceof ResponseErrorMessage) {
				// Without promotions the ads (loaded now or later) still start the carousel.
				loadPromotionData();
			} else {
				// Every other error goes to timeOutDeal, which acts only on the no-network code.
				timeOutDeal(error, 6);
			}
			break;
		default:
			break;
		}

	}

	public void timeOutDeal(final Object state, final int Operation) {
		// 3001: no network, fall back to cached data
		if (state instanceof Integer && (Integer) state == NetManager.NO_NETWORK) {
			BaseToastV.getInstance(getActivity()).showToastShort("当前为缓存模式");
			final DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
			final Handler handler = new Handler();

			BaseTask task = new BaseTask() {

				@Override
				public void doTask() throws JHException {
					// With no cached promotions the cached hot goods are used, otherwise the
					// cached promotions; a list already set by a response is kept.
					if (operator.queryCount(PromotionSDTO.class) == 0) {
						List<CommoditySDTO> queryall = operator.queryall(CommoditySDTO.class);
						if (listCommodity == null) {
							listCommodity = queryall;
						}
					} else {
						List<PromotionSDTO> list = operator
								.queryall(PromotionSDTO.class);
						if (listPromotion == null) {
							listPromotion = list;
						}
					}
				}

				@Override
				public void success() {
					super.success();
					// The Handler was created on the thread that called timeOutDeal, so
					// loadPromotionData runs there and not on the task's worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadPromotionData();
						}
					});
				}

			};
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
		}
	}

	/**
	 * Calls delGoodsInfo with the given column and class in a background task.
	 */
	private void deleteVo(final String deleteColumn,
			@SuppressWarnings("rawtypes") final Class clazz) {
		BaseTask task = new BaseTask() {
			@Override
			public void doTask() throws JHException {
				DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
				operator.delGoodsInfo(deleteColumn, clazz);
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	/**
	 * Saves every item of the list, one by one, inside a single background task.
	 */
	private <T> void saveVo(final List<T> list) {
		BaseTask task = new BaseTask() {
			@Override
			public void doTask() throws JHException {
				DBGoodsOperator operator = DBGoodsOperator.getInstance(
						getActivity());
				for (T bean : list) {
					operator.saveGoodsInfo(bean);
				}
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	@Override
	public void selectConvertView(PromotionAndAdvertVo vo) {

	}

	@Override
	public void crowdfundStateNotify(int state) {
		// Same rule as showCrowdfundIcon: only state 0 shows the icon.
		if(state == 0){
			showCrowdfundingIcon(View.VISIBLE);
		}else{
			showCrowdfundingIcon(View.GONE);
		}
	}


}
