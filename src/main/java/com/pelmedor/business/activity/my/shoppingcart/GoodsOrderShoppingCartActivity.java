/*
 * Shows the signed-in user's shopping cart, lets them edit quantities or delete lines, and checks
 * the cart with the server before opening the order screen. Each network call is a task tagged
 * with an action code, and the results come back through success or failed, which branch on that
 * code. Cart lines live in goodsList. Edit mode backs them up into shopVoBackUp and collects
 * changes in shopGoodsNum and deleteCart, which are sent to the server when editing ends or
 * restored on cancel. Checkout builds the map of lines by composite key (commodity id plus stock
 * id), and checkDiscoutCommodity fills check_map from it. ChagedRemind then decides whether the
 * order screen may open.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.about.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.util.LogUtil;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.my.shoppingcart.genzis.filtro.Filter;
import com.pelmedor.business.activity.my.shoppingcart.genzis.filtro.FilterList;
import com.pelmedor.business.activity.my.shoppingcart.genzis.filtro.StringStartsFilter;
import com.pelmedor.business.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.view.LoadingDrawable;
import com.pelmedor.business.common.view.ShowProgress;
import com.pelmedor.business.common.view.ShowProgressDialog;
import com.pelmedor.business.net.manager.ConcurrenceExcutorManager;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.CheckCommdityNewDTO;
import com.pelmedor.business.vo.CheckPromotion;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.CrowdfundingBuyReqDTO;
import com.pelmedor.business.vo.CrowdfundingBuyResDTO;
import com.pelmedor.business.vo.ShopCartCommodityUpdateDTOs;
import com.pelmedor.business.vo.UserCrowdfundingBuyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：商品下单包含购物车
 */
@SuppressLint("ResourceAsColor")
public class GoodsOrderShoppingCartActivity extends BaseCollectActivity implements InitViews,
		OnClickListener, OnHeaderRefreshListener,
		ShoppingCartCommonCallback<Object, Object, String, Object, Integer> {

	/**
	 * Set in onCreate so that the anonymous listeners and tasks can reach this activity as a
	 * Context.
	 */
	private Activity activity;
	private RelativeLayout topBar;
	private Button leftImgBtn; // 返回or取消按钮
	private TextView tvTitle; // 头部标题
	private Button rightBtn; // 编辑and完成按钮
	private ListView listView;
	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout fillTextView; // 加载失败布局
	private LinearLayout shoppingCartNext; // 底部结构，下单栏
	private TextView cartTotalNum; // 本页显示加载总件数
	private TextView cartTotalPrice; // 本页显示加载总价格
	private View currentView;

	/**
	 * Lines currently shown. The whole list is replaced when a cart load succeeds and restored
	 * from shopVoBackUp on cancel or on a failed update.
	 */
	List<CommodityListVo> goodsList = new ArrayList<CommodityListVo>(); // 商品展示
	/**
	 * Filled with the same line objects as goodsList when edit mode starts. The list is copied,
	 * but the items are shared, so recover brings back which lines exist, not edits made to their
	 * fields.
	 */
	List<CommodityListVo> shopVoBackUp = new ArrayList<CommodityListVo>(); // 商品数据备份，取消编辑时还原
	private Button nextBtn; // 下一步按钮，下单前
	/**
	 * Maps a cart item id to a quantity change, which is added to the line's current count on
	 * save: a line with 2 items and an entry of 3 is sent as 5. Entries that are missing or zero
	 * mean no change.
	 */
	private HashMap<String, Integer> shopGoodsNum = new HashMap<String, Integer>(); // 购物车商品购买数量

	private FrameLayout mLoading;
	private ProgressBar mProgress;

	private RelativeLayout loginShow;
	private RelativeLayout unLoginShow;
	private Button toLogin;

	/**
	 * Both totals are recomputed by CalcNumAndTotalPrice from goodsList; they are not kept up to
	 * date by any other code.
	 */
	private int totalGoods; // 商品总件数
	private double totalPrices; // 商品总价格

	/**
	 * Toggled by the right button. While it is true, pull-to-refresh is off and the order button
	 * is hidden.
	 */
	private boolean isEdit = false; // 关闭编辑

	// 控制删除/更新，暂存变量
	private List<String> deleteCart = new ArrayList<String>();

	private RelativeLayout layout_nothing;//没有商品布局
	private Button goto_goodslist_bt;//跳转商品列表
	private TextView tv_nothing_content;//提示语

	/**
	 * Action codes passed to every ShoppingCartBaseTask and handed back to success and failed, so
	 * each callback knows which request finished.
	 */
	private final int GetShoppingCartInfoUrl = 0;
	private final int GetShoppingCartUpdateUrl = 1;
	private final int GetShoppingCartDelUrl = 2;
	private static final int CHECK_GOODS = 3;

	private ShoppingCartReqInfoDTO reqInfoDTO;
	private GoodsShoppingCartAdapter shoppingCartAdapter;
    /**
     * Only filled when the check returns a different number of items than the cart has. Each
     * composite key with more than one cart line sharing its commodity id maps to those lines;
     * ChagedRemind uses it to compare summed quantities with stock.
     */
    private Map<String, List<CommodityListVo>> maps;
    /**
     * Composite key to the count produced by filterStr. Values other than null or 1 send price,
     * intensity, discount and stock updates to every matching line instead of a single one.
     */
    private Map<String, Integer> actualIdCollect;
	/**
	 * Composite key to cart line. It is rebuilt on every click, and the check response is looked
	 * up through it, so a returned item whose key is not here cannot be processed.
	 */
	private Map<String,CommodityListVo> map = new HashMap<String,CommodityListVo>();
	/**
	 * Composite key to the changes found for that line during the check, consumed by ChagedRemind.
	 */
	private Map<String,CartItemChageDTO> check_map = new HashMap<String,CartItemChageDTO>();
	/**
	 * Set when the check response size differs from the cart size. It is never reset here, so once
	 * set, later checks also run the same-commodity stock pass.
	 */
	private boolean Ischeck = false;
    /**
     * Per-commodity quantity totals built in ChagedRemind and cleared at the end of that pass.
     */
    private Set<FinalCheckCommodity> listfcp = new HashSet<FinalCheckCommodity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already usable if the base class triggers
		// callbacks during creation.
		activity = this;
		super.onCreate(savedInstanceState);
		currentView = getLayoutInflater().inflate(R.layout.order_shopping_cart_list, null);
		setContentView(currentView);
		getViews();
		setViews();
		setListeners();
 	}

	/**
	 * Every switch to the signed-in layout also reloads the cart.
	 */
	private void loginShow() {
		loginShow.setVisibility(View.VISIBLE);
		unLoginShow.setVisibility(View.GONE);
		requestGoodsList();
	}

	private void unLoginShow() {
		unLoginShow.setVisibility(View.VISIBLE);
		loginShow.setVisibility(View.GONE);
	}

	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		leftImgBtn = (Button) findViewById(R.id.btn_top_left); // 返回or取消按钮
		tvTitle = (TextView) findViewById(R.id.tv_title); // 头部标题
		rightBtn = (Button) findViewById(R.id.btn_top_right);
		listView = (ListView) findViewById(R.id.shopping_cart_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoRefresh);
		fillTextView = (RelativeLayout) findViewById(R.id.fill_textview); // 加载失败布局
		shoppingCartNext = (LinearLayout) findViewById(R.id.shopping_cart_next);
		cartTotalNum = (TextView) findViewById(R.id.cart_total_num);
		cartTotalPrice = (TextView) findViewById(R.id.cart_total_price);
		NumberUtils.setRMBShow(this,cartTotalPrice);
/**监听合计金额变化*/
		cartTotalPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Once crowdfunding data has arrived, every change to the total text recomputes the
			// crowdfunding hint. substring(1) drops the leading currency sign, so "￥12.50" becomes
			// 12.50. A text of one character or less counts as 0.
			@Override
			public void afterTextChanged(Editable s) {
				if(crowdfundingBuyResDTO != null){
					String cartTotalPriceText = cartTotalPrice.getText().toString().trim();
					if(!TextUtils.isEmpty(cartTotalPriceText) && cartTotalPriceText.length() > 1){							
						computeUserCrowdfundingBuy(NumberUtils.strToDoulbe(cartTotalPrice.getText().toString().trim().substring(1)),crowdfundingBuyResDTO);
					}else{
						computeUserCrowdfundingBuy(0, crowdfundingBuyResDTO);
					}
				}
			}
		});
		
		nextBtn = (Button) findViewById(R.id.btn_next);

		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		// The progress bar is shown at once; requestGoodsList shows the loading frame and the
		// callbacks hide it.
		mProgress.setVisibility(View.VISIBLE);

		toLogin = (Button) findViewById(R.id.tologin);
		loginShow = (RelativeLayout) findViewById(R.id.login_show);
		unLoginShow = (RelativeLayout) findViewById(R.id.unlogin_show);
		//用于无数据时布局
		layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
		tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);
		goto_goodslist_bt = (Button) findViewById(R.id.goto_goodslist_bt);
		crowdfunding_info_tv = (TextView) findViewById(R.id.crowdfunding_info_tv);
	}

	/**
	 * The edit button starts non-clickable; refresh enables it only when the cart has lines.
	 */
	public void setViews() {
		leftImgBtn.setText("返回");
		leftImgBtn.setVisibility(View.VISIBLE);
		leftImgBtn.setTextColor(getResources().getColor(R.color.black_dark));
		leftImgBtn.setTextColor(getResources().getColor(R.color.black));
		leftImgBtn.setGravity(Gravity.CENTER);

		rightBtn.setText(getString(R.string.cart_edit));// 编辑
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setTextColor(getResources().getColor(R.color.black_dark));
		rightBtn.setClickable(false);

		tvTitle.setText(getString(R.string.my_shopping_cart));
		topBar.setBackgroundResource(R.drawable.top_bar_background_cast);
		mPullToRefreshView.setNoAddMore(true);
		// The adapter is still null here; refresh creates it and attaches it after the first
		// successful load.
		listView.setAdapter(shoppingCartAdapter);
		
		// The left button stays hidden outside edit mode, where it acts as Cancel.
		leftImgBtn.setVisibility(View.GONE);
	}

	/**
	 * The cart is reloaded on every resume, including the return from LoginActivity, so a fresh
	 * login shows the cart without further action.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!ILoginService.getIntance().isUserLogin()) {
			unLoginShow();
		} else {
			loginShow();
		}
	}

	public void setListeners() {
		rightBtn.setOnClickListener(this);
		leftImgBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		toLogin.setOnClickListener(this);
		goto_goodslist_bt.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		fillTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestGoodsList();
			}
		});
	}

	/**
	 * Starts a cart load. The order bar and edit button are hidden until success or failed shows
	 * them again.
	 */
	private void requestGoodsList() {
		reqInfoDTO = new ShoppingCartReqInfoDTO();
		reqInfoDTO.setAppId(AppSystem.getInstance().getAppId());
		reqInfoDTO.setUserId(ContextDTO.getUserId());
		mLoading.setVisibility(View.VISIBLE);
		shoppingCartNext.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.GONE);
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
				new ShoppingCartBaseTask(activity, this, reqInfoDTO,
						CommodityListVo.class, HttpUtil.GetShoppingCartInfoUrlNew(),
						1, activity.getString(R.string.my_shopping_cart_get_info_failed),GetShoppingCartInfoUrl));
	}



	/**
	 * One handler for all buttons, told apart by view id. map and check_map are cleared on every
	 * click, so each checkout check starts empty.
	 */
	public void onClick(View v) {
		List<CheckCommdityNewDTO> cList = new ArrayList<CheckCommdityNewDTO>();
		List<String> CommodityIdsList = new ArrayList<String>();
		map.clear();
		check_map.clear();
		// Checkout: the first line that is off shelf, sold out, over its purchase limit or short
		// of stock stops the loop with a toast, and no request is sent.
		if (R.id.btn_next == v.getId()) {
			for(CommodityListVo goodsItem : goodsList){
				// State 1 is the off-shelf state; the check response uses the same value in
				// checkDiscoutCommodity.
				if(goodsItem.getState()==1) {
					BaseToastV.getInstance(activity).showToastShort("有商品已下架");
					return;
				}
				// Stock 0 on a line in state 0 is reported as over the limit when a per-user limit
				// exists, otherwise as sold out. Lines in other states with stock 0 fall through
				// to the quantity comparison.
				if (goodsItem.getState()==0&&goodsItem.getStock() == 0) {
					if(goodsItem.getLimitBuyEach()>0){
						BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
						return;
					}else {
						BaseToastV.getInstance(activity).showToastShort("有商品已售完");
						return;
					}
				} else if (goodsItem.getStock() < goodsItem.getCommodityNumber()) {
					if(goodsItem.getLimitBuyEach()>0){
						BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
						return;
					}
					BaseToastV.getInstance(activity).showToastShort("有商品库存不足");
					return;
				}else{
					// Only lines that pass every local check get here. Each one is sent to the
					// server and indexed in map under the same composite key the response is
					// matched with.
					CheckCommdityNewDTO dto = new CheckCommdityNewDTO();
					dto.setCommodityId(goodsItem.getId());
					dto.setCommodityStockId(getGuid(goodsItem.getCommodityStockId()));
					cList.add(dto);
					CommodityIdsList.add(goodsItem.getId());
					map.put(goodsItem.getId()+getGuid(goodsItem.getCommodityStockId()), goodsItem);
				}
			}
			// The progress dialog opened here is closed in success, or in failed for CHECK_GOODS
			// when the message is not empty.
			CheckCommodityDiscountReqDTONew req= new CheckCommodityDiscountReqDTONew ();
			req.setUserID(ILoginService.getIntance().getLoginUserId());
			req.setCommodityIdsList(cList);
			ShowProgressDialog.ShowProgressOn(this, "", "正在校验商品", false);
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new ShoppingCartBaseTask(activity, this, req, CheckPromotion.class, HttpUtil.getCheckCommodityNew(), 1, "校验失败", CHECK_GOODS));
		}else if (R.id.btn_top_right == v.getId()) { // 编辑
			// Entering edit mode snapshots the current lines and starts with no pending quantity
			// changes.
			if (!isEdit) {
				isEdit = true;

				leftImgBtn.setVisibility(View.VISIBLE);
				leftImgBtn.setText("取消");

				rightBtn.setText("完成");

				nextBtn.setVisibility(View.GONE);
				mPullToRefreshView.setNoRefresh(true); // 关闭下拉刷新
				// 数据备份
				if (shopVoBackUp == null) {
					shopVoBackUp = new ArrayList<CommodityListVo>();
				}
				shopVoBackUp.clear();
				shopVoBackUp.addAll(goodsList);
				// The adapter was built with references to shopGoodsNum and deleteCart, so
				// clearing this map resets the pending changes it works on.
				shopGoodsNum.clear();
				if (shoppingCartAdapter != null) {
					shoppingCartAdapter.setEdit(isEdit);
					shoppingCartAdapter.notifyDataSetChanged();
				} else {
					LogUtil.println("adapter is null.");
				}
			} else {
				// Leaving edit mode saves. One delete task is sent for each id in deleteCart, then
				// one batch update for lines with a non-zero quantity change.
				isEdit = false;
				shoppingCartAdapter.setEdit(isEdit);
				
				leftImgBtn.setText("返回");
				leftImgBtn.setVisibility(View.GONE);
				
				rightBtn.setText("编辑");

				nextBtn.setVisibility(View.VISIBLE);
				mPullToRefreshView.setNoRefresh(false); // 打开下拉刷新
				if (goodsList.size() == 0) {
					shoppingCartNext.setVisibility(View.INVISIBLE);
				}

				// 调用删除接口
				if (deleteCart.size() > 0) {
					// Each id is removed from deleteCart when its delete task reports back, in
					// success or in failed.
					for (String id : deleteCart) {
						ShoppingCartReqDelDTO delDTO = new ShoppingCartReqDelDTO();
						delDTO.setAppId(AppSystem.getInstance().getAppId());
						delDTO.setUserId(ContextDTO.getUserId());
						delDTO.setShopCartItemId(id);
						ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
								new ShoppingCartBaseTask(activity, this, delDTO,
										ShoppingCartResDelDTO.class, HttpUtil.GetShoppingCartDelUrl(),
										0, activity.getString(R.string.my_shopping_cart_del_failed),GetShoppingCartDelUrl));
					}
				}

				// 调用更新化接口
				List<ShopCartCommodityUpdateDTOs> updateDTOs = new ArrayList<ShopCartCommodityUpdateDTOs>();
				// Lines marked for deletion may still be in goodsList; any line with a pending
				// non-zero change is included in the batch.
				for (CommodityListVo vo : goodsList) {
					if (shopGoodsNum.get(vo.getShopCartItemId()) != null && shopGoodsNum.get(vo.getShopCartItemId()) != 0) {
						ShopCartCommodityUpdateDTOs update = new ShopCartCommodityUpdateDTOs();
						// The new absolute quantity is the pending change plus the current count,
						// for example 1 + 4 = 5.
						update.setNumber(shopGoodsNum.get(vo.getShopCartItemId()) + vo.getCommodityNumber());
						update.setShopCartItemId(vo.getShopCartItemId());
						updateDTOs.add(update);
					}
				}
				// With changes present, the backup and shopGoodsNum stay untouched until the
				// update result arrives, because a failure calls recover with them.
				if (updateDTOs.size() > 0) {
					ShoppingCartReqUpdateDTO updateDTO = new ShoppingCartReqUpdateDTO();
					updateDTO.setAppId(AppSystem.getInstance().getAppId());
					updateDTO.setUserId(ContextDTO.getUserId());
					updateDTO.setShopCartCommodityUpdateDTOs(updateDTOs);
					ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
							new ShoppingCartBaseTask(activity, this, updateDTO,
									ShoppingCartResUpdateDTO.class, HttpUtil.GetShoppingCartUpdateUrl(),
									0, activity.getString(R.string.my_shopping_cart_update_failed),GetShoppingCartUpdateUrl));
					ShowProgress.ShowProgressOn(activity, "", "更新中");
				} else {	// 清空备份的商品	
					shopVoBackUp.clear();
					shopGoodsNum.clear();
					shoppingCartAdapter.notifyDataSetChanged();
				}
				
				// The tab count shown in the parent is updated from the local list at once,
				// without waiting for the requests.
				showShoppingCartNum();
			}
		} else if (R.id.btn_top_left == v.getId()) {
			// Cancel in edit mode throws away pending deletes and quantity changes by restoring
			// the backup. Outside edit mode the button closes the screen.
			if (isEdit) { // 编辑模式下点取消
				if (shopVoBackUp != null) { // 商品恢复 
					isEdit = false;
					shoppingCartAdapter.setEdit(isEdit);
					
					leftImgBtn.setText("返回");
					leftImgBtn.setVisibility(View.GONE);
					
					rightBtn.setText("编辑");

					nextBtn.setVisibility(View.VISIBLE);
					mPullToRefreshView.setNoRefresh(false); // 打开下拉刷新
					// 商品还原
					recover();
				} else {
					LogUtil.println("shopVoBackUp is null");
				}
			} else {
				// Outside edit mode the left button is hidden (setViews and both exits from edit
				// mode hide it), so this close path only runs if it is shown by other means.
				finish();
			}
		} else if (R.id.tologin == v.getId()){
			// The login result is not handled here; onResume reloads the cart when the user comes
			// back.
			LoginActivity.startLoginForResult(this, 1005);
		}else if (R.id.goto_goodslist_bt == v.getId()){
			gotoGoodslist();//通知主界面跳转
		}
	}

	/**
	 * 方法描述：无数据时，通知主界面，切换tab
	 */
	private void gotoGoodslist() {
		((MainTabActivity) getParent()).selectBottomTab("stroll");
	}

	/**
	 * Assumes this activity is hosted inside MainTabActivity; getParent is cast without a check.
	 */
	private void showShoppingCartNum(){
		if(goodsList != null)	((MainTabActivity)getParent()).showShoppingCartNum(goodsList.size());
	}
	//校验跳转下单界面
	public void startActivityCreateOrder(){
		// Totals are recomputed so the price passed on matches goodsList after the check may have
		// changed prices.
		CalcNumAndTotalPrice();
		Intent intent = new Intent(activity, GoodsOrderCreateActivity.class);
		intent.putExtra("orderSourceType", CommonData.FROM_SHOPPING_CART);
		// The extra is a new ArrayList holding the current lines.
		intent.putExtra("shopVo", new ArrayList<CommodityListVo>(goodsList));
		intent.putExtra("totalPrice", totalPrices);
		startActivity(intent);
	}
	
	// 商品恢复
	private void recover() {
		// Restores the lines and drops every pending delete and quantity change, then redraws the
		// list and totals.
		if (goodsList == null) {
			goodsList = new ArrayList<CommodityListVo>();
		}
		goodsList.clear();
		goodsList.addAll(shopVoBackUp);
		shopGoodsNum.clear();
		deleteCart.clear();
		refresh();
	}

	// 刷新adapter
	private void refresh() {
		// With lines present, the totals and the order bar are shown and the edit button is
		// enabled. The adapter is created once, with the shared list and map references, and later
		// only gets a new list and totals.
		if (goodsList != null && goodsList.size() > 0) {
			layout_nothing.setVisibility(View.GONE);

			CalcNumAndTotalPrice();

			shoppingCartNext.setVisibility(View.VISIBLE);
			cartTotalNum.setText(totalGoods + "件商品");
			cartTotalPrice.setText("￥" + String.format("%.2f", totalPrices));

			rightBtn.setClickable(true);			
			rightBtn.setTextColor(activity.getResources().getColor(R.color.black));

			if (shoppingCartAdapter == null) {
				shoppingCartAdapter = new GoodsShoppingCartAdapter(activity, goodsList, shopGoodsNum, deleteCart, isEdit,
						 totalGoods, totalPrices, cartTotalNum, cartTotalPrice);
				listView.setAdapter(shoppingCartAdapter);
			} else {
				shoppingCartAdapter.setTotalGoods(totalGoods);
				shoppingCartAdapter.setTotalPrices(totalPrices);
				shoppingCartAdapter.setList(goodsList);
				shoppingCartAdapter.notifyDataSetChanged();
			}
		} else {
			// Even for an empty cart the adapter gets the empty list, so stale rows are cleared
			// before the empty placeholder is shown.
			if (goodsList != null && shoppingCartAdapter != null) {
				shoppingCartAdapter.setList(goodsList);
				shoppingCartAdapter.notifyDataSetChanged();
			}

			shoppingCartNext.setVisibility(View.INVISIBLE);
			layout_nothing.setVisibility(View.VISIBLE);
			tv_nothing_content.setText("购物车没有商品");
			rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
			rightBtn.setClickable(false);
		}
	}
//计算商品总件数和总价格
	private void CalcNumAndTotalPrice() {
		// Every line adds its quantity to totalGoods; only the price part may be skipped.
		totalGoods = 0;
		totalPrices = 0;
		for (CommodityListVo vo : goodsList) {
			totalGoods += vo.getCommodityNumber();
			
			// A value of 10 is treated like 0: the line is priced at full real price.
			double doublueint = NumberUtils.strToDoulbe(vo.getIntensity());
			// The price is skipped only when the price or intensity is empty and the parsed
			// intensity is neither 0 nor 10. Every other line adds its real price times its
			// quantity, for example "12.5" times 2 adds 25.0.
			if (TextUtils.isEmpty(vo.getPrice()) || TextUtils.isEmpty(vo.getIntensity()) || 0 == doublueint)
			{
				if (doublueint != 0 && doublueint != 10) {
					continue;
				}
				
				totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice()) * vo.getCommodityNumber();
			} else {
				totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice()) * vo.getCommodityNumber();
			}
		}
	}

	/**
	 * Pull-to-refresh takes the same path as the first load.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestGoodsList();
	}

	/**
	 * The loading frame, order bar, edit button and list are shown again and the progress dialog
	 * is closed for every action before branching.
	 */
	@Override
	public void success(Object returnDTO, Object reqDTO, Integer action) {
		mLoading.setVisibility(View.GONE);
		shoppingCartNext.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		fillTextView.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		ShowProgressDialog.ShowProgressOff();
		if (action == GetShoppingCartInfoUrl) {
			
			// Crowdfunding data is requested in parallel. Its callback reads the total text, so
			// the hint may first use an older total, and the text watcher updates it once refresh
			// writes the new one.
			getUserCrowdfundingBuy();// 获取众筹信息
			// The response list replaces goodsList; the backup and pending maps still point at
			// their old contents.
			goodsList = (List<CommodityListVo>) returnDTO;
			refresh();
			mPullToRefreshView.onHeaderRefreshComplete();
		} else if (action == GetShoppingCartDelUrl) {
			// The delete id is taken from the request object, so each reply removes exactly the id
			// it was sent for.
			synchronized (GoodsOrderShoppingCartActivity.this) {
				if (reqDTO != null && reqDTO instanceof ShoppingCartReqDelDTO) {
					deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
				}
			}
			// Whether the empty placeholder shows depends on the adapter's list, not on goodsList.
			if (returnDTO != null) {
				if(shoppingCartAdapter.getList().size() == 0){
					layout_nothing.setVisibility(View.VISIBLE);
					tv_nothing_content.setText("购物车没有商品");
					shoppingCartNext.setVisibility(View.INVISIBLE);
					rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
					rightBtn.setClickable(false);
				}else{
					layout_nothing.setVisibility(View.GONE);
				}
			}
		} else if (action == GetShoppingCartUpdateUrl) {
			// Only the message text "Success" counts as success; any other text falls through to
			// restoring the backup.
			ShowProgress.ShowProgressOff();
			if ("Success".equals(((ShoppingCartResUpdateDTO) returnDTO).getMessage())) {
				BaseToastV.getInstance(activity).showToastShort("操作成功");
				// Applies the same pending changes that were sent, so local counts match the
				// server without a reload, and clears old check messages from every line.
				for (CommodityListVo vo : goodsList) {
					if (shopGoodsNum.get(vo.getShopCartItemId()) != null && shopGoodsNum.get(vo.getShopCartItemId()) != 0) {

						vo.setCommodityNumber(shopGoodsNum.get(vo.getShopCartItemId()) + vo.getCommodityNumber());
					}
					if(vo.getCheckmsg()!= null ){
						vo.setCheckmsg(null);
					}
				}
				shopVoBackUp.clear();
				shopGoodsNum.clear();
				shoppingCartAdapter.notifyDataSetChanged();
			} else {
				BaseToastV.getInstance(activity).showToastShort("操作失败");
				recover();
			}
		}else if(action == CHECK_GOODS){
			// The response is expected to be a List of CheckPromotion items, one per commodity
			// checked.
			checkDiscoutCommodity((List<CheckPromotion>) returnDTO);
		}
	}
	/**
	 * Lines without a stock id get a fixed placeholder, so every composite key has the same shape.
	 */
	private String getGuid(String id){
		return	TextUtils.isEmpty(id)?"00000000-0000-0000-0000-000000000000":id;
	}
	/**
	 * Compares each item the server returned with the cart line under the same composite key,
	 * records stock, shelf-state and price changes in check_map, and applies new prices,
	 * intensities and discounts to the lines. ChagedRemind then decides from check_map.
	 */
	private void checkDiscoutCommodity(List<CheckPromotion> returnedCheckDateList) {
		// Both lookups are rebuilt on every check, so nothing from a previous check is reused.
		actualIdCollect = new HashMap<String, Integer>();
		maps = new HashMap<String, List<CommodityListVo>>();
		// When the sizes match, actualIdCollect stays empty, so every later lookup in it returns
		// null and each change goes to a single line.
		if(returnedCheckDateList.size() != goodsList.size()){
			//如果有同款商品，判断是否有实际单品
			Ischeck  = true;
			// Sorting by commodity id groups lines of the same commodity together before they are
			// counted.
			Comparator<CommodityListVo> compareByID = new Comparator<CommodityListVo>() {
	            @Override
	            public int compare(CommodityListVo commodity1, CommodityListVo commodity2) {
	                return commodity1.getId().compareTo(commodity2.getId());
	            }
	        };
			List<CommodityListVo> newGoodsList = new ArrayList<CommodityListVo>();
	        newGoodsList.addAll(goodsList);
	        Collections.sort(newGoodsList, compareByID);
	        // Each composite key is counted once; filterStr sets the key to 0 first and then
	        // stores the real count.
	        for (CommodityListVo commodity : newGoodsList) {
	            if (!actualIdCollect.containsKey(commodity.getId()+getGuid(commodity.getCommodityStockId()))) {
	            	int stockCount = filterStr(newGoodsList, commodity.getId()+getGuid(commodity.getCommodityStockId()));
	            	actualIdCollect.put(commodity.getId()+getGuid(commodity.getCommodityStockId()), stockCount);
	            }
	        }
		}
		//校验价格，优惠信息，库存
		for (int i = 0; i < returnedCheckDateList.size(); i++) {
			// A returned item whose key is not in map ends in an exception on the first map lookup
			// below.
			CheckPromotion returnedCheckDateItem = returnedCheckDateList.get(i);
			CartItemChageDTO chageitem = new CartItemChageDTO();
			// Stock 0 produces a text message starting with the item name. ChagedRemind cannot
			// parse it as a number and so sets the stock to 0.
			if (returnedCheckDateItem.getStock() == 0) {	//库存判断					
				if (returnedCheckDateItem.getLimitBuyEach()<=0) {
					chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getName()+"(库存不足，仅剩0)");
				}else{
					chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getName()+"(您已达到限购数量" +")");
				}	
			}else if(returnedCheckDateItem.getStock() > 0) {
				// For a key with one line, or not counted at all, a stock message is stored only
				// when the quantity exceeds stock: a quantity of 5 against stock 3 stores "3". For
				// a key counted above one, the stock is always stored, and ChagedRemind handles it
				// for all lines sharing that commodity id.
				Integer commodityNum = map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getCommodityNumber();
				if(actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())) == null || actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())) == 1){
					if(commodityNum > returnedCheckDateItem.getStock() ){
						if(returnedCheckDateItem.getLimitBuyEach()<=0){							
							chageitem.setStockChageMsg("" + returnedCheckDateItem.getStock());
						}else{
							chageitem.setStockChageMsg("" + returnedCheckDateItem.getStock());
						}		          
					}
				}else {
					chageitem.setStockChageMsg("" + returnedCheckDateItem.getStock());
				}
			}
			// For discounted or promoted items with a stock id, the server stock of each commodity
			// is compared with the sum of its quantities over all cart lines, not only with the
			// line being checked.
			if(!TextUtils.isEmpty(returnedCheckDateItem.getCommodityStockId()) && isProOrDes(returnedCheckDateItem)){			
				Map<String, Integer> map1 = new HashMap<String, Integer>();
				Map<String, Integer> map2 = new HashMap<String, Integer>();
				// Only the first returned stock per commodity id is kept.
				for(CheckPromotion checkPromotion : returnedCheckDateList){
					if(!map1.containsKey(checkPromotion.getId())){
						map1.put(checkPromotion.getId(), checkPromotion.getStock());
					}
				}
				// Sums quantities per commodity id: lines of 2 and 2 give 4.
				for(CommodityListVo CommodityVo : goodsList){
					if(map2.containsKey(CommodityVo.getId())){
						int totalNum = map2.get(CommodityVo.getId());
						totalNum = totalNum+CommodityVo.getCommodityNumber();
						map2.put(CommodityVo.getId(), totalNum);
					}else{
						map2.put(CommodityVo.getId(), CommodityVo.getCommodityNumber());
					}
				}
				for(String  key:map1.keySet()){
					if(map2.containsKey(key)){
						int stock  = map1.get(key);
						int totalNum  = map2.get(key);
						// Stock 3 against a total of 4 marks every line of that commodity and
						// stores "3"; a stock of 0 is already handled above.
						if(stock>0 && stock<totalNum){
							updateAdapter(key,stock,"该商品超出可购买数量");	
							chageitem.setStockChageMsg(stock+"");//仅提示库存，而不提示过期优惠
						}
					}else{
						// A returned id with no cart line ends the check here, before
						// ChagedRemind, so the order screen is not opened.
						Toast.makeText(this, "校验出错", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			// Only a change into state 1 is recorded, and the line's state is updated at once.
			if (returnedCheckDateItem.getState() != map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getState() &&returnedCheckDateItem.getState()==1) {	//上下架判断
				chageitem.setStateChageMsg(1+"");
				map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setState(1);
			}
			// Parsing both prices stops a text-only difference from counting as a change: "10" and
			// "10.0" compare equal as numbers.
			String map_price = map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getRealPrice();
			double mapP = Double.parseDouble(map_price);
			double checkP = Double.parseDouble(returnedCheckDateItem.getPrice());
			if (!returnedCheckDateItem.getPrice().equals(map_price) && mapP != checkP) {	//价格判断
				// A discount price other than -1 takes priority. Otherwise a new intensity other
				// than "0" or "10" is applied. Otherwise the base price is replaced.
				if (returnedCheckDateItem.getDiscountPrice()!=-1) {
					// This lookup uses the bare commodity id while actualIdCollect is filled with
					// composite keys. When it finds nothing, only the line under the current key
					// is changed.
					if(actualIdCollect.get(returnedCheckDateItem.getId()) == null || actualIdCollect.get(returnedCheckDateItem.getId()) == 1){
						map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setDiscountPrice(returnedCheckDateItem.getDiscountPrice());
					}else{
						updatediscount(returnedCheckDateItem.getId(),returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()),returnedCheckDateItem.getDiscountPrice());
					}			
				} else if (!returnedCheckDateItem.getIntensity().equals("0") && !returnedCheckDateItem.getIntensity().equals("10")) {
					// Nothing is applied when the line already has the returned intensity, but the
					// price change is still recorded below.
					if (!map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getIntensity().equals(returnedCheckDateItem.getIntensity())) {
						if(actualIdCollect.get(returnedCheckDateItem.getId()) == null || actualIdCollect.get(returnedCheckDateItem.getId()) == 1){
							map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setIntensity(returnedCheckDateItem.getIntensity());
						}else{
							updateIntensity(returnedCheckDateItem.getId(),returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()),returnedCheckDateItem.getIntensity());
						}
					}
				} else {	
					if(actualIdCollect.get(returnedCheckDateItem.getId()) == null || actualIdCollect.get(returnedCheckDateItem.getId()) == 1){
						map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setPrice(returnedCheckDateItem.getPrice());
					}else{
						updateSourcenewPrice(returnedCheckDateItem.getId(),returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()),returnedCheckDateItem.getPrice());
					}
				}
				// Any non-null price message makes ChagedRemind recompute the totals and block the
				// order.
				chageitem.setPriceChageMsg(returnedCheckDateItem.getRealPrice());
			}
			// An entry is stored for every returned item, even with no changes, so check_map is
			// only empty when the response was empty.
			check_map.put(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()), chageitem);
		}
		// Not reached when the promotion pass returned early with its error toast.
		ChagedRemind(check_map);
	}
	/**
	 * 方法 	校验完成，提示改变过的值
	 * @param check_map
	 */
	public void ChagedRemind(Map<String, CartItemChageDTO> check_map){
		// Any stock, price or state change, or a same-commodity total above stock, clears the
		// flag, and the user must review the cart and press the button again.
		boolean check_flag = true;	//能否继续下单下单
		// An empty check_map shows nothing and does not open the order screen.
		if(check_map.size() != 0){
			Iterator<String> iterator = check_map.keySet().iterator();	
			while(iterator.hasNext()){
				String key = iterator.next();
				CartItemChageDTO itemChageDTO = check_map.get(key);
				// For a key counted above one, the stock goes to every line of that commodity, and
				// blocking is left to the same-commodity pass below.
				if (itemChageDTO.getStockChageMsg() != null) {
					if(actualIdCollect.get(key) != null && actualIdCollect.get(key) != 1){
						String stockChageMsg = itemChageDTO.getStockChageMsg();
						int sto;
						// A non-numeric message, such as the name text stored for zero stock,
						// becomes stock 0.
						try {
							sto = Integer.parseInt(stockChageMsg);
						} catch (NumberFormatException e) {
							sto =0;							
							e.printStackTrace();
						}
						updateSourceStock(key, sto);
					}else{
						// A single line gets the new stock and a note about its limit. If parsing
						// fails on the first statement, the note is not set and the stock becomes
						// 0.
						try {
							map.get(key).setStock(Integer.parseInt(itemChageDTO.getStockChageMsg()));
							map.get(key).setCheckmsg("该商品仅限购" + map.get(key).getStock() + "件");
						} catch (NumberFormatException e) {
							map.get(key).setStock(0);							
							e.printStackTrace();
						}
						itemChageDTO.setStockChageMsg(null);
						BaseToastV.getInstance(activity).showToastShort("库存不足或超过限购数量");
						shoppingCartAdapter.notifyDataSetInvalidated();
						check_flag = false;
					}
				}
				// Prices were already written to the lines, so the totals are recomputed and shown
				// before the order is blocked.
				if (itemChageDTO.getPriceChageMsg() != null) {
					CalcNumAndTotalPrice();
					cartTotalPrice.setText("￥" + String.format("%.2f", totalPrices));
					BaseToastV.getInstance(activity).showToastShort("有商品价格发生改变");
					itemChageDTO.setPriceChageMsg(null);
					shoppingCartAdapter.notifyDataSetInvalidated();
					check_flag = false;
				}
				// Only state "1" is handled; other state messages are left as they are.
				if (itemChageDTO.getStateChageMsg() != null) {
					String stateChageMsg = itemChageDTO.getStateChageMsg();
					if(stateChageMsg.equals(1+"")){
					   map.get(key).setState(Integer.parseInt(stateChageMsg));
					   check_flag = false;
					   BaseToastV.getInstance(activity).showToastShort("有商品已经下架");
					   itemChageDTO.setStateChageMsg(null);
					   shoppingCartAdapter.notifyDataSetInvalidated();				  
					}
				}
			}	
			// Sums quantities across cart lines of the same commodity, since the server stock is
			// per commodity and several lines can draw on it.
			if(Ischeck){
				Iterator<String> iterator2 = maps.keySet().iterator();	
				while(iterator2.hasNext()){
					String key = iterator2.next();
					List<CommodityListVo> list2 = maps.get(key);
					FinalCheckCommodity fcp = null;
					int numtotal = 0;
					// Lines in one group share a commodity id, so one FinalCheckCommodity gathers
					// their quantities, for example 2 + 3 = 5.
					for (CommodityListVo commodity : list2) {
						int num = commodity.getCommodityNumber();
						if(fcp != null && fcp.getId().equals(commodity.getId())){							
							numtotal += num;
							fcp.setCommodityNumber(numtotal);
						}else{	
							fcp = new FinalCheckCommodity();
						    numtotal=0;
						    numtotal += commodity.getCommodityNumber();
						    fcp.setId(commodity.getId());
							fcp.setCommodityNumber(numtotal);
						}
				        // The stock kept is that of the last line in the group.
				        fcp.setStock(commodity.getStock());
						// The object is added on each pass; the set keeps the entries that its
						// equality rules treat as distinct.
						listfcp.add(fcp);
					}
				}
				// A total of 5 against stock 4 blocks the order and marks those lines with
				// "相同商品库存量不足4".
				for (FinalCheckCommodity commodity : listfcp) {
					if(commodity.getCommodityNumber()>commodity.getStock()){
						check_flag = false;
						BaseToastV.getInstance(activity).showToastShort("商品库存不足");
						updateAdapter(commodity.getId(),commodity.getStock(),"相同商品库存量不足");
					}
				}
				// Cleared so the next check starts with empty counts and groups.
				listfcp.clear();
				actualIdCollect.clear();
				maps.clear();
				shoppingCartAdapter.notifyDataSetInvalidated();
			}
			// Opens the order screen only when no rule above cleared the flag.
			if(check_flag){
				startActivityCreateOrder();
			}
		}
	}
	/**
	 * Applies to every line with this commodity id. A message is added (message followed by the
	 * stock) only to lines that have no check message yet; a null message clears the lines
	 * instead.
	 */
	public void updateAdapter(String id,int stock,String message){
		for (int i = 0; i < goodsList.size(); i++) {
			if(goodsList.get(i).getId().equals(id)){
				if(message!=null){
					if(goodsList.get(i).getCheckmsg()==null){
						goodsList.get(i).setCheckmsg(message+stock);	
					}
				}else{
					goodsList.get(i).setCheckmsg(null);
				}
			}
		}	
	}
	/**
	 * As in success, the loading state ends before branching. An empty or null message skips every
	 * per-action branch and only logs.
	 */
	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		mLoading.setVisibility(View.GONE);
		shoppingCartNext.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		ShowProgress.ShowProgressOff();
		// The CHECK_GOODS progress dialog is closed only in its own branch below, so it stays open
		// when the message is empty.
		if (message != null && !"".equals(message)) {
			if (action == GetShoppingCartInfoUrl) {

				BaseToastV.getInstance(activity).showToastShort(message);
				rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
				rightBtn.setClickable(false);
				fillTextView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				shoppingCartNext.setVisibility(View.INVISIBLE);
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (action == GetShoppingCartDelUrl) {
				// The backup is searched to name the item whose delete failed in the toast.
				if (shopVoBackUp != null) {
					for (CommodityListVo vo : shopVoBackUp) {
						if (vo.getShopCartItemId().equals(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId())) {
							BaseToastV.getInstance(activity).showToastShort("商品 " + vo.getName() + " 删除失败");
							break;
						}
					}
				} else {
					LogUtil.println("shopVoBackUp is null");
				}

				// The id leaves deleteCart even on failure, so the delete is not sent again on the
				// next save.
				synchronized (GoodsOrderShoppingCartActivity.this) {
					if (reqDTO != null && reqDTO instanceof ShoppingCartReqDelDTO) {
						deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
					}
				}
				
				// As in success, the empty state follows the adapter's list.
				if(shoppingCartAdapter.getList().size() == 0){
					layout_nothing.setVisibility(View.VISIBLE);
					tv_nothing_content.setText("购物车没有商品");
					shoppingCartNext.setVisibility(View.INVISIBLE);
					rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
					rightBtn.setClickable(false);
				}else{
					layout_nothing.setVisibility(View.GONE);
				}
			} else if (action == GetShoppingCartUpdateUrl) {
				BaseToastV.getInstance(activity).showToastShort(message);
				// A failed batch update restores the backup, dropping all pending quantity changes
				// and deletes.
				recover();
			}else if(action==CHECK_GOODS){
				ShowProgressDialog.ShowProgressOff();
				BaseToastV.getInstance(activity).showToastShort(message);
			}
			LogUtil.println("failed callback error");
		} else {
			LogUtil.println("fail message error.");
		}
	}

    /**
     * Changes lines with this commodity id from the start of goodsList, stopping once the count
     * recorded for the composite key is reached. The next two helpers follow the same pattern for
     * intensity and discount.
     */
    private void updateSourcenewPrice(String id, String id_commodityId, String price) {
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (id.equals(goodsList.get(i).getId())) {
                goodsList.get(i).setPrice(price);
                count++;
                if(count == actualIdCollect.get(id_commodityId)){
                	break;
                }
            }
        } 
    }
    private void updateIntensity(String id, String id_commodityId,String Intensity) {
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (id.equals(goodsList.get(i).getId())) {
                goodsList.get(i).setIntensity(Intensity);
                count++;
                if(count == actualIdCollect.get(id_commodityId)){
                	break;
                }
            }
        } 
    }
    private void updatediscount(String id, String id_commodityId,double discount) {
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (id.equals(goodsList.get(i).getId())) {
                goodsList.get(i).setDiscountPrice(discount);
                count++;
                if(count == actualIdCollect.get(id_commodityId)){
                	break;
                }
            }
        } 
    }
    /**
     * Here the key is a composite key, and a line matches when the key starts with its commodity
     * id. At most the count recorded for that key is updated.
     */
    private void updateSourceStock(String id, int stock) {
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (id.startsWith(goodsList.get(i).getId())) {
                goodsList.get(i).setStock(stock);
                count++;
                if(count == actualIdCollect.get(id)){
                	break;
                }
            }
        } 
    }   
    /**
     * The key is set to 0 first, so it is present even before counting ends. All cart ids are
     * filtered with a StringStartsFilter built from the composite key, and the size of the result
     * is the count returned.
     */
    private int filterStr(List<CommodityListVo> sortedGoodsList,String condition) {
    	actualIdCollect.put(condition, 0);
		List<Filter<String>> filters = new ArrayList<Filter<String>>();
		FilterList<String> list = new FilterList<String>();
        Filter<String> filter=new StringStartsFilter(condition);
        for (CommodityListVo commodity : sortedGoodsList) {
			list.add(commodity.getId());
		}
        filters.add(filter);
        FilterList<String> filterList =list.filter(filters);
        // Groups with more than one cart line are kept in maps for the same-commodity stock pass
        // in ChagedRemind.
        List<CommodityListVo> li = getGoodsForKey(condition);
        if(li.size() > 1){
        	maps.put(condition,li);
        }
		return filterList.size();
	}
	/**
	 * Collects every cart line whose commodity id is a prefix of the given composite key, which
	 * includes all lines of that commodity.
	 */
	private List<CommodityListVo> getGoodsForKey(String id) {
		List<CommodityListVo> li = new ArrayList<CommodityListVo>();
		for (int i = 0; i < goodsList.size(); i++) {
			if (id.startsWith(goodsList.get(i).getId())) {
				li.add(goodsList.get(i));
			} 
		}
		return li;
	}
	/**
	 * Back is passed to the hosting parent activity instead of closing this one.
	 */
	@Override
	public void onBackPressed(){
		this.getParent().onBackPressed();
	}
	/**
	 * 方法描述：判断是否为优惠和促销
	 * @param checkItem
	 * @return
	 */
	private boolean isProOrDes(CheckPromotion checkItem){
		double disprice = checkItem.getDiscountPrice();
		int intensity = 0;
		// A non-integer intensity such as "8.5" leaves the value at 0, so only the discount price
		// can then mark the item.
		try {
			intensity = Integer.valueOf(checkItem.getIntensity());
		} catch (NumberFormatException e) {
		}
		// True for any discount price other than -1, or for a whole-number intensity from 1 to 9.
		return (disprice != -1) || (intensity > 0 && intensity < 10);
	}
	/**
	 * 方法描述：获取用户众筹信息
	 */
	private void getUserCrowdfundingBuy() {
		// Sent on a separate executor from the cart tasks, with a callback of its own, so its
		// result does not go through success or failed.
		final CrowdfundingBuyReqDTO reqDto = new CrowdfundingBuyReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor().addTask(new BTPBaseTask(this,
				new ICommonCallback<Object, String>() {

					@Override
					public void success(Object message, String code) {
						//获取到众筹信息
							if (message instanceof CrowdfundingBuyResDTO ) {
								CrowdfundingBuyResDTO resDto = (CrowdfundingBuyResDTO) message;
								
								// The hint is hidden when no active crowdfunding exists; only
								// active data is stored, which also turns on the text watcher.
								if (resDto == null || !resDto.isIsActiveCrowdfunding()) {
									showCrowdfundingIcon(View.GONE);
								} else {
									crowdfundingBuyResDTO = resDto;
									SharedPreferenceUtil sharedUtil = new SharedPreferenceUtil(activity,"crowdfund_info", Context.MODE_PRIVATE);
									// The stored state is set to 0 whenever active crowdfunding is
									// seen.
									int crowdfund_state = sharedUtil.loadIntKey("crowdfund_state",-1);
									if(crowdfund_state != 0){
										sharedUtil.saveIntKey("crowdfund_state",0);
								}
									// Computes the hint right away from the total already shown,
									// stripping the currency sign as the text watcher does.
									String cartTotalPriceText = cartTotalPrice.getText().toString().trim();
									if(!TextUtils.isEmpty(cartTotalPriceText) && cartTotalPriceText.length() > 1){							
										computeUserCrowdfundingBuy(NumberUtils.strToDoulbe(cartTotalPrice.getText().toString().trim().substring(1)),crowdfundingBuyResDTO);
									}else{
										computeUserCrowdfundingBuy(0, crowdfundingBuyResDTO);
									}
								}
							}else{
								showCrowdfundingIcon(View.GONE);
							}
					}

					// A failed request only hides the hint; the stored data from an earlier
					// success stays in use.
					@Override
					public void failed(String message) {
						showCrowdfundingIcon(View.GONE);
						LogUtil.println(message);
					}
				}, reqDto, CrowdfundingBuyResDTO.class, HttpUtil.getUserCrowdfundingBuy(), 0, "获取众筹信息失败"));
	}  
	/**
	 * Both fields are used by the text watcher from getViews onward. crowdfundingBuyResDTO stays
	 * null, and the watcher does nothing, until an active response arrives.
	 */
	private TextView crowdfunding_info_tv;
	private CrowdfundingBuyResDTO crowdfundingBuyResDTO;

	/**
	 * NumberUtils does the calculation. A null result hides the hint; otherwise the text depends
	 * on whether the user already holds all remaining shares or still needs to spend a remaining
	 * amount to earn more.
	 */
	public void computeUserCrowdfundingBuy(double currentPrice,CrowdfundingBuyResDTO resDto){
		UserCrowdfundingBuyEntity buyEntity = NumberUtils.computeUserCrowdfundingBuy(currentPrice,resDto);
		
		if(buyEntity == null){
			showCrowdfundingIcon(View.GONE);
		}else{
			showCrowdfundingIcon(View.VISIBLE);
			if(buyEntity.isCrowdfundingFull()){
				crowdfunding_info_tv.setText("您已拥有全部剩余股点"+buyEntity.getCrowdfundingCount()+"股!");
			}else{
				crowdfunding_info_tv.setText("您再购买"+buyEntity.getRemainMoney()+"元商品就能获得"+buyEntity.getCrowdfundingCount()+"股，坐等分红啦！");
			}
		}
		
	}
	/**
	 * Only the hint text view is shown or hidden.
	 */
	private void showCrowdfundingIcon(int visibility) {
		crowdfunding_info_tv.setVisibility(visibility);
	}
}
