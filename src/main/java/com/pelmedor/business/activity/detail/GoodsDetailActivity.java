/*
 * Shows one commodity's detail page and lets the user pick a spec, add to the cart, buy, share,
 * collect and read reviews. onCreate reads the id and sends the detail request. onSuccess and
 * onError then dispatch every reply by the integer id passed with its request. Items with stock
 * specs go through setGoodsAttribute and a filtering popup, others through handleAttribute and a
 * plain popup; both fill conditionMap for the popup radio groups. Buying sends a check whose reply
 * runs checkDiscoutCommodity, then ChagedRemind and, when nothing changed, startOrderActivity.
 */
package com.pelmedor.business.activity.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseLoadManager;
import com.jh.advertisement.manager.IAdvertiseLoadResult;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.share.ShareView;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.contact.util.StartActivityUtils;
import com.jh.net.NetStatus;
import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.jh.util.LogUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.activity.my.shoppingcart.CartItemChageDTO;
import com.pelmedor.business.activity.my.shoppingcart.CheckCommodityDiscountReqDTONew;
import com.pelmedor.business.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.contacts.IShareContacts;
import com.pelmedor.business.common.view.CommonProgressDialog;
import com.pelmedor.business.common.view.LoadingDrawable;
import com.pelmedor.business.common.view.ShowProgressDialog;
import com.pelmedor.business.core.Session;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.crowdfund.ICrowdfundState;
import com.pelmedor.business.logistics.view.WheelAddressView;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.FaceConversionUtil;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.util.ShareContentUtil;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.view.OnScrollBottomChanged;
import com.pelmedor.business.view.OnScrollBottomScrollView;
import com.pelmedor.business.view.RelativeGoodsImageView;
import com.pelmedor.business.view.ScrollListener;
import com.pelmedor.business.vo.CheckCommdityNewDTO;
import com.pelmedor.business.vo.CheckPromotion;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.CommodityStocks;
import com.pelmedor.business.vo.ConditionType;
import com.pelmedor.business.vo.FreightDTO;
import com.pelmedor.business.vo.FreightListData;
import com.pelmedor.business.vo.MyComAttibutes;
import com.pelmedor.business.vo.MyPictures;
import com.pelmedor.business.vo.MyReplays;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;
import com.pelmedor.business.vo.ReviewByCommodityVo;
import com.pelmedor.business.widget.PredicateLayout;
import com.pelmedor.business.widget.TopGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own click, request-reply and crowdfund-state listener. The spec popup's
 * controls use the separate clickListener instead.
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class GoodsDetailActivity extends BaseCollectActivity implements InitViews, View.OnClickListener,
        IRequestListener, ICrowdfundState {
    // Dialog id built in onCreateDialog; the crowdfunding dialog uses 5006 in the same method.
    private static final int COMMUNICATION_DIALOG = 3001;
    // Request code for LoginActivity. Both the collect action and to_order start the login screen
    // with it when the user is not logged in.
    public static final int REQUEST_CODE_LOGIN = 1005;
    // Region sent with the detail request when BTPApplication.currentAddress is empty.
    private static final String defaultAddress = "北京市";
    // setRelativeGoods divides the width of relativeGoodsRL by this count to size each
    // related-goods thumbnail.
    private static final int MaxRelativeGoodsCount = 4;
    // Subtracted twice from each thumbnail's share of the width, once per side: a width of 720
    // gives 720/4 - 16 = 164.
    private static final int RelativeGoodsMargin = 8;
    // Number of reviews requested per page by getCommentData.
    private static final int LIST_PAGESIZE = 10;

    // Set from the loaded item in setWidget and setWidgetStocks. It is static, so the value
    // outlives this instance and the next detail screen overwrites it.
    public static String Description;

    private RelativeLayout root;
    private RelativeLayout shopCar;
    private RelativeLayout buy;
    private Button toOrderBtn;
    private FrameLayout toTopBtnLayout;
    private Button toTopBtn;
    private RelativeLayout tab_goods_details;
    private RelativeLayout to_comment;

    /** ScrollView **/
    private OnScrollBottomScrollView scrollView;
    private WebView webview;
    private TextView commentCount;
    private Button contactToSellerBtn;

    /** 顶部 **/

    private RelativeLayout topBar;
    private TextView title;
    private ImageButton leftImgBtn; // 返回
    private TextView Share; // 分享

    /** 分享 **/
    private ShareView shareToOtherView;
    public PopupWindow shareWin;

    /** 收藏 **/
    private TextView collect;
    // Displayed collect count. It is seeded from the item, then moved by one in addCollect or
    // subtractCollect after request 9 or 10 succeeds, without reading the server value again.
    private int CollectNum = 0;

    // Id from the launching intent. The detail, freight, collect and comment requests use it,
    // while the cart and check requests use goodsInfo.getId().
    private String commodityId;
    private ImageView collectStarIV;
    private TextView collectTV; // “人收藏”

    private EditText editText;
    private TextView price;
    private TextView oldpriceTV;
    private TextView inventory;
    private TextView workOff;
    private LinearLayout attibutes_la;
    private TextView goodsName;
    private FrameLayout mLoading;
    private ProgressBar mProgress;

    /** 加载提示信息 **/
    private TextView noCommentTV; // 暂无评论

    /** 相关商品图片 **/
    private LinearLayout relativeGoods;

    /** 相关商品布局区域 **/
    private RelativeLayout relativeGoodsRL;

    // 获取浮层布局
    private View mPopView;

    // Price line inside the popup. Only initPopwindowFilter assigns it, so in the plain popup it
    // stays null and updatePrice hides the price row.
    private TextView tv_price;

    // 创建popupWindow对象
    private PopupWindow popupWindow;


    // Price suffix appended to the item name in the shared text; rebuilt on every share-button
    // click.
    private String sharePrice;
    // 底部商品详情、评论
    private Button to_info;

    /*** 运费详情 **/
    private RelativeLayout freightDetailLayout;
    // 当前地址
    private TextView freightAddress;
    /** 默认文字 **/
    private TextView freightDefault;
    /** 快递运费 **/
    private TextView freightTextView;
    /** 更多城市运费 **/
    private TextView freightAllCity;

    /** 图片轮播布局 **/
    private TopGallery gallery = null;

    // Passed to TopGallery when the gallery is created in initGallery.
    RelativeLayout picture_gray = null;

    // Container that receives the gallery's view in initGallery.
    RelativeLayout picture_shell = null;

    // 促销信息
    private TextView tv_promotion_detail;

    /** 活动信息布局区域 **/
    private RelativeLayout rl_promotion_detail;

    // Value chosen in radio_group1, or "" before a choice. checkedChangeListener1 keeps it in
    // sync, and it is a lookup key into queryIdByMyComAttibutes.
    private String size = "";
    // Value chosen in radio_group2, or "" before a choice. checkedChangeListener2 keeps it in
    // sync, and getAttrValue and updatePrice use it as a lookup key.
    private String color_2 = "";

    // 评论数据
    private boolean isLoadComment;

    // 加载评论时LoadingView
    private RelativeLayout loadingLayout;
    private ImageView loading;
    // Next comment page number. getCommentData sends it and then increments it, so pages go 1, 2,
    // 3; opening the comment tab resets it to 1.
    private int footerIndex = 1;

    /** 商品详情和评论数据父布局 **/
    private LinearLayout containerLinearLayout;

    /** 当前标签：0为商品详情，1为评论 **/
    private int checkType = 0;

    // A single separator view. One View instance can be added to attibutes_la only once, which is
    // why initAttribute and initAttributeStocks use line_flag.
    private View view_line;

    /** 区分加入购物车或购买 **/
    private int toType = 0;

    List<String> colorList = new ArrayList<String>();

    List<String> sizeList = new ArrayList<String>();

    // Holds goodsInfo under its id during a pre-order check, because checkDiscoutCommodity looks
    // up each returned id here. It is cleared and refilled just before request 53 and cleared
    // again when that request fails.
    private Map<String, CommodityListVo> map = new HashMap<String, CommodityListVo>();

    // Per-item change notes that checkDiscoutCommodity produces and ChagedRemind reads.
    private Map<String, CartItemChageDTO> check_map = new HashMap<String, CartItemChageDTO>();

    // Maps each spec id to its discounted price. setGoodsAttribute fills it for every spec,
    // sold-out ones included, and checkDiscoutCommodity updates it; getMinPrice and getMaxPrice
    // derive the displayed range from it.
    private Map<String, Double> priceMap = new HashMap<String, Double>();

    /** 获取商品信息 **/
    private CommodityListVo goodsInfo;
    // Gallery image list taken from the item; adv_success appends ad pictures to it.
    private List<MyPictures> Pictures;
    // Review count as text. A value of "0" stops comments from loading, both on the comment tab
    // and in the scroll listener.
    public String count;
    // Whether the user has collected this item. It decides add (9) or delete (10) on the next tap,
    // and it flips only after that request succeeds.
    private boolean IsCollect;
    // The page of reviews received last, which bindAdapter renders.
    private List<ReviewByCommodityVo> reviewVo;

    private LinearLayout relativeGoodsImgs;

    // 最大购买数量
    private int maxBuy;

    // Set in onCreate before getViews, which already needs it through NumberUtils.setRMBShow.
    private Context mContext;

    /** 弹窗popWindow中拼装的商品分类属性 **/
    Map<String, CommodityStocks> queryIdByMyComAttibutes = new HashMap<String, CommodityStocks>();

    // Maps each attribute name to its distinct values, for example {Size=[M, L], Color=[Red]}.
    // Because it is a HashMap, initRadioGroupView, filterPriceFirstConditions and
    // filterPriceSecondConditions all rely on the same key order to agree which attribute is
    // radio_group1 and which is radio_group2. A name whose values were all empty maps to null.
    Map<String, List<String>> conditionMap = new HashMap<String, List<String>>();

    // Keeps size equal to the text of the checked button in radio_group1. It also fires on
    // programmatic checks, such as the setChecked call in filterRadioButton.
    private RadioGroup.OnCheckedChangeListener checkedChangeListener1 = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) mPopView.findViewById(radioButtonId);
            size = rb.getText().toString();
        }
    };

    // Keeps color_2 equal to the text of the checked button in radio_group2, including checks made
    // by filterRadioButton.
    private RadioGroup.OnCheckedChangeListener checkedChangeListener2 = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) mPopView.findViewById(radioButtonId);
            color_2 = rb.getText().toString();
        }
    };

    // Handles the popup's to_order, add_goods and cut_goods buttons and, in the filtering popup,
    // the attribute radio buttons. Every branch that does not return ends by defaulting an empty
    // quantity to "1" and recomputing the popup price.
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every branch needs the loaded item, so clicks before the detail request succeeds are
            // rejected here.
            if ((goodsInfo == null) || (goodsInfo.getId() == null)) {
                BaseToastV.getInstance(GoodsDetailActivity.this)
                        .showToastShort("商品Id为空，数据有问题,无法添加");
                return;
            }
            if (v.getId() == R.id.to_order) {
                // Ordering and adding to the cart both require login; otherwise LoginActivity is
                // started with REQUEST_CODE_LOGIN.
                if (ILoginService.getIntance().isUserLogin()) {
                    // State 1 is treated as off the shelf here, the same meaning
                    // checkDiscoutCommodity gives it.
                    if ((goodsInfo != null) && (goodsInfo.getState() == 1)) {
                        BaseToastV.getInstance(GoodsDetailActivity.this)
                                .showToastShort("该商品已下架");
                        return;
                    }

                    if ((goodsInfo != null) && (goodsInfo.getStock() == 0)) {
                        BaseToastV.getInstance(GoodsDetailActivity.this)
                                .showToastShort("该商品库存为0");
                        return;
                    }

                    EditText goods_num = (EditText) mPopView.findViewById(R.id.goods_num);
                    String num = goods_num.getText().toString();

                    int goodsNum = 0;

                    // An empty field counts as quantity 0, which passes both stock comparisons
                    // below.
                    if (!TextUtils.isEmpty(num)) {
                        goodsNum = Integer.parseInt(num);
                    }

                    // The selected spec's stock entry, or null when no spec matches. It is stored
                    // on goodsInfo so that startOrderActivity can later read the spec id and
                    // prices.
                    CommodityStocks stock = getAttrValue();

                    goodsInfo.setCurrentStock(stock);// 设置选择规格的库存信息
                    // Example: a spec stock of 3 with a quantity of 5 stops here. When no spec
                    // matched, the item-level stock is compared instead.
                    if ((stock != null) && (stock.getStock() < goodsNum)) {
                        BaseToastV.getInstance(mContext).showToastShort("选择商品数大于库存数");
                        return;
                    }

                    if ((stock == null) && (goodsInfo.getStock() < goodsNum)) {
                        BaseToastV.getInstance(mContext).showToastShort("选择商品数大于库存数");
                        return;
                    }


                    // toType is 1 after the cart button; any other value (2 from the buy button)
                    // takes the check-and-order path.
                    if (toType == 1) {
                        // If a group listener has not yet recorded a choice, it is read from the
                        // currently checked button.
                        if (TextUtils.isEmpty(size)) {
                            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
                            RadioButton rb = (RadioButton) mPopView.findViewById(rg
                                    .getCheckedRadioButtonId());
                            if (rb != null) {
                                size = rb.getText().toString();
                            }
                        }

                        if (TextUtils.isEmpty(color_2)) {
                            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group2);
                            RadioButton rb = (RadioButton) mPopView.findViewById(rg
                                    .getCheckedRadioButtonId());
                            if (rb != null) {
                                color_2 = rb.getText().toString();
                            } else {
                                color_2 = "";
                            }
                        }

                        // The cart item carries the quantity and a "size,color" pair in which an
                        // empty side becomes the text "null"; size M with no color gives "M,null".
                        MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
                        if ((goods_num.getText() != null) && (!"".equals(goods_num.getText()))) {
                            item.setCommodityNumber(goods_num.getText().toString());
                        }
                        if ((goodsInfo == null) || (goodsInfo.getId() == null)) {
                            BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort(
                                    "商品Id为空，无法添加");
                            return;
                        }
                        item.setId(goodsInfo.getId());
                        item.setSizeAndColorId((TextUtils.isEmpty(size) ? "null" : size)
                                + "," + (TextUtils.isEmpty(color_2) ? "null" : color_2));

                        // The result code is set right after the request is sent, before the cart
                        // answers; case 34 in onSuccess sets it again on success.
                        addShoppingCart(item);
                        setResult(CommonData.ShoppingCartResultCode);
                    } else {
                        // Buy path: the item is placed in map, and a check DTO with the item id,
                        // plus the stock id if a spec is selected, is sent as request 53.
                        // checkDiscoutCommodity handles the reply and opens the order page only if
                        // nothing changed.
                        map.clear();
                        check_map.clear();
                        map.put(goodsInfo.getId(), goodsInfo);
                        CheckCommodityDiscountReqDTONew dto = new CheckCommodityDiscountReqDTONew();
                        dto.setUserID(ILoginService.getIntance().getLoginUserId());
                        List<CheckCommdityNewDTO> cList = new ArrayList<CheckCommdityNewDTO>();
                        CheckCommdityNewDTO item = new CheckCommdityNewDTO();
                        item.setCommodityId(goodsInfo.getId());
                        if (stock != null) {
                            item.setCommodityStockId(stock.getId());
                        }
                        cList.add(item);
                        dto.setCommodityIdsList(cList);
                        ShowProgressDialog.ShowProgressOn(GoodsDetailActivity.this, "", "正在校验商品",
                                false);
                        NetManager.checkCommodityNew(mContext,
                                53, GoodsDetailActivity.this, dto);
                    }

                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            } else if (v.getId() == R.id.add_goods) {
                // 添加商品数量,修改商品数量和本地显示

                // 首先获取相关属性信息的库存量，不到达库存时继续添加，到达最大库存提示无法购买。
                CommodityStocks stock = getAttrValue();
                // Adding is refused when the selected spec has zero stock, or the item itself does
                // when no spec matched.
                if (stock != null) {
                    if (stock.getStock() == 0) {
                        BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("该商品库存为0");
                        return;
                    }
                } else {
                    if (goodsInfo.getStock() == 0) {
                        BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("该商品库存为0");
                        return;
                    }
                }
                // Adds one, capped at the stock. With a stock of 3 and the field at "3", i becomes
                // 4, the toast reports a stock of 3 and the field stays unchanged.
                editText = (EditText) mPopView.findViewById(R.id.goods_num);
                String s = editText.getText().toString();
                long i = 0;
                if (!TextUtils.isEmpty(s)) {
                    i = Long.parseLong(s);
                }
                i += 1;

                if (stock != null) {
                    if (i > stock.getStock()) {
                        BaseToastV.getInstance(mContext).showToastShort("库存" + stock.getStock() + "件");
                        return;
                    }
                } else {
                    if (i > goodsInfo.getStock()) {
                        BaseToastV.getInstance(mContext)
                                .showToastShort("库存" + goodsInfo.getStock() + "件");
                        return;
                    }

                }
                editText.setText(i + "");
                // goodsInfo carries the quantity too; checkDiscoutCommodity later compares it with
                // the stock the server reports.
                goodsInfo.setCommodityNumber((int) i);
            } else if (v.getId() == R.id.cut_goods) {
                // 删除商品数量,修改商品数量和本地显示
                editText = (EditText) mPopView.findViewById(R.id.goods_num);
                String s = editText.getText().toString();
                // An empty field counts as 1 here; the field is set to 1 before updatePrice.
                long i = 1;
                if (!TextUtils.isEmpty(s)) {
                    i = Long.parseLong(s);
                }
                // Decrements only while above 1, so the quantity never drops below 1; the item
                // quantity follows either way.
                if (i > 1) {
                    i -= 1;
                    editText.setText(i + "");
                }
                goodsInfo.setCommodityNumber((int) i);
            } else if (v == mPopView.findViewById(((RadioGroup) mPopView
                    .findViewById(R.id.radio_group1)).getCheckedRadioButtonId())) {

                // A radio button reaches here only in the filtering popup, where
                // initRadioGroupView attached this listener. The button is already checked when
                // its click listener runs, so comparing v with each group's checked child tells
                // which group was tapped. The other group is then filtered against the tapped
                // value.
                filterPriceFirstConditions((RadioGroup) mPopView.findViewById(R.id.radio_group1),
                        ((RadioButton) v).getText().toString());
            } else if (v == mPopView.findViewById(((RadioGroup) mPopView
                    .findViewById(R.id.radio_group2)).getCheckedRadioButtonId())) {
                filterPriceSecondConditions((RadioGroup) mPopView.findViewById(R.id.radio_group2),
                        ((RadioButton) v).getText().toString());
            }
            // Shared tail for the branches that did not return. updatePrice parses this field with
            // Integer.valueOf, so an empty field is first set to "1".
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setText("1");
            }
            // 更新价格
            updatePrice();
        }
    };

    // The call order matters: getViews needs mContext, getData needs commodityId, and the views
    // must exist before setViews and setListeners touch them. getData starts request 50, and its
    // success builds the rest of the screen.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_text_layout);
        Session.addActivity(this);
        mContext = this;
        getIntentData();
        getViews();
        setViews();
        setListeners();
        getData();

    }

    // Reads the id the launcher put under "commodityId". If it is null, initGallery never creates
    // the gallery.
    private void getIntentData() {
        commodityId = getIntent().getStringExtra("commodityId");

    }

    // Dispatches clicks for the main-screen views registered in setListeners and getViews.
    @Override
    public void onClick(View v) {
        // shop_car and buy open the same spec popup and differ only in toType, which the popup's
        // to_order branch reads. The freight wheel is dismissed first, and a second tap closes the
        // popup. Clicking the first button of radio_group1 applies the filter and price update for
        // the default choice. Until the detail has loaded, popupWindow is null and nothing opens.
        if (v.getId() == R.id.shop_car) {// toType 购物车 1 购买 2
            toType = 1;
            if (dialog != null) {
                dialog.dismissPop();
            }
            if ((popupWindow != null) && !popupWindow.isShowing()) {
                popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
                if (rg.getChildCount() > 0) {
                    ((RadioGroup) mPopView.findViewById(R.id.radio_group1)).getChildAt(0)
                            .performClick();
                }
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else if (v.getId() == R.id.buy) {
            toType = 2;
            if (dialog != null) {
                dialog.dismissPop();
            }
            if ((popupWindow != null) && !popupWindow.isShowing()) {
                popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
                if (rg.getChildCount() > 0) {
                    ((RadioGroup) mPopView.findViewById(R.id.radio_group1)).getChildAt(0)
                            .performClick();
                }
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else if (v.getId() == R.id.btn_top_right) {
            // 分享
            if (checkgoodsMinRealPrice != 0) {
                // After a pre-order check, setSharePrice has recorded the lowest checked price.
                // When it differs from the price used so far, the existing share view's tags are
                // cleared so its content is rebuilt with the new price.
                if ((checkgoodsMinRealPrice != goodsMinRealPrice)
                        && (shareToOtherView != null)) {
                    shareToOtherView.clearTags();
                    shareToOtherView.setHasShareContent(false);
                }
                goodsMinRealPrice = checkgoodsMinRealPrice;
                if (checkgoodsMinOldPrice > 0) {
                    goodsMinOldPrice = checkgoodsMinOldPrice;
                }
            }
            // Builds the price suffix. Equal positive prices give one price: real 30 and old 30
            // give "30.0". A real price of 25 with an old price of 30 gives both the current and
            // the original price. A positive real price without a positive old price gives the
            // current price only. With no positive real price, the previous text is kept.
            if (goodsMinRealPrice == goodsMinOldPrice && goodsMinRealPrice > 0) {
                sharePrice = " 价格" + goodsMinRealPrice + "元";
            } else if (goodsMinRealPrice != goodsMinOldPrice && goodsMinRealPrice > 0
                    && goodsMinOldPrice > 0) {
                sharePrice = " 现价"
                        + goodsMinRealPrice
                        + "元"
                        + "   原价" + goodsMinOldPrice + "元";
            } else if (goodsMinRealPrice != goodsMinOldPrice && goodsMinRealPrice > 0) {
                sharePrice = " 现价" + goodsMinRealPrice + "元";
            }
            // The share popup is created on the first click and toggled after that; nothing
            // happens before the item has loaded.
            if (goodsInfo != null) {
                if ((shareWin != null) && (shareWin.isShowing()))
                    shareWin.dismiss();
                else if ((shareWin != null) && (!shareWin.isShowing())) {
                    shareWin.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                } else {
                    View view = View.inflate(this, R.layout.share_popup, null);
                    shareWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    shareToOtherView = (ShareView) view.findViewById(R.id.share_view);
                    shareToOtherView.setCancleButton(new cancleButton() {
                        @Override
                        public void click() {
                            shareWin.dismiss();
                        }
                    });
                    // Before content is built, sharing needs a network connection and at least one
                    // app that the share view supports.
                    shareToOtherView.setShareContentEvent(new ShareContentEvent() {
                        @Override
                        public void getShareContent() {
                            if (!NetStatus.hasNet(GoodsDetailActivity.this)) {
                                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort(
                                        "没有网络，无法分享");
                                return;
                            }
                            if (!shareToOtherView.checkSupportShare()) {
                                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort(
                                        "无支持分享的应用，无法分享");
                                return;
                            }
                            getShareContentFromWeb();
                        }
                    });
                    shareToOtherView.skipToWebContent(GoodsDetailActivity.this,
                            NetManager.SHARE_DES_URL,
                            "分享有分成规则说明 ");
                    shareToOtherView.setGridView(3, 10);
                    shareWin.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }

        } else if (v.getId() == R.id.imgbtn_top_left) {
            Session.finishActivity(this);
        } else if (v.getId() == R.id.to_info) {
            toGoodsInfo();
        } else if (v.getId() == R.id.to_comment) {
            lastReviewTime = "/Date(2345448822630+0800)/"; // 重置评论分页时间，切换时清除之前评论内容
            // The page number restarts and the old reviews are removed, so opening the comment tab
            // always reloads from the first page.
            footerIndex = 1;
            containerLinearLayout.removeAllViews();
            toGoodsComment();
        } else if (v.getId() == R.id.btn_communication) {

            // Opens the customer-service list for this app id.
            StartActivityUtils.getInstance().startServiceList(
                    GoodsDetailActivity.this, AppSystem.getInstance().getAppId(), null);
        } else if (v.getId() == R.id.tv_freight_all_city) {

            // The link stays disabled until request 52 succeeds or fails, which stops repeated
            // queries.
            freightAllCity.setEnabled(false);
            ShowProgressDialog.ShowProgressOn(this, "", "更多运费信息", false);
            NetManager.getMoreFreightDetail(mContext, 52,
                    GoodsDetailActivity.this, commodityId);
        } else if (v.getId() == R.id.crowdfund_icon) {
            showDialog1(5006, null);
        } else if (v.getId() == R.id.collect_star_iv ||
                v.getId() == R.id.collect_tv) {
            // 收藏
            if (ILoginService.getIntance().isUserLogin()) {
                // Both collect views stay unclickable until request 9 or 10 answers, so a second
                // tap cannot send a duplicate request.
                collectActionAlive(false);
                if (!IsCollect) {
                    NetManager.addCollection(mContext, 9,
                            GoodsDetailActivity.this, commodityId);
                } else {

                    NetManager.delCollection(mContext, 10,
                            GoodsDetailActivity.this, commodityId);
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
            }
        }
    }

    // COMMUNICATION_DIALOG takes its message from the args bundle, and 5006 is the crowdfunding
    // dialog opened by the crowdfund icon. Any other id falls through to the base class.
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog d;
        if (id == COMMUNICATION_DIALOG) {
            CommonProgressDialog dialog = new CommonProgressDialog(this);
            dialog.setMessage(args.getString("获取客服中，请稍后..."));
            d = dialog;
        } else if (id == 5006) {
            d = new CrowdfundingDialog(this);
        } else {
            d = super.onCreateDialog(id, args);
        }

        return d;
    }

    // 规格选择popwindow
    private void initPopwindow() {
        // Plain popup for items without stock specs. Its attribute buttons get no click filter
        // (isClickable is false), and tv_price is left unassigned.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.select_goodsinfo_dialog, null);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(mPopView, width, height, true);
        init(popupWindow);

        RadioGroup radioGroup1 = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
        TextView checkSizeLable = (TextView) mPopView.findViewById(R.id.check_size_lable);

        RadioGroup radioGroup2 = (RadioGroup) mPopView.findViewById(R.id.radio_group2);
        TextView checkColorLable = (TextView) mPopView.findViewById(R.id.check_color_lable);

        initRadioGroupView(inflater, radioGroup1, checkSizeLable, radioGroup2, checkColorLable,
                false);

        editText = (EditText) mPopView.findViewById(R.id.goods_num);
        Button add_goods = (Button) mPopView.findViewById(R.id.add_goods);
        // add_goods and cut_goods briefly get the activity as their listener. The
        // setOnClickListener calls at the end replace it with clickListener, which is what
        // actually handles them.
        add_goods.setOnClickListener(this);
        Button cut_goods = (Button) mPopView.findViewById(R.id.cut_goods);
        cut_goods.setOnClickListener(this);
        toOrderBtn = (Button) mPopView.findViewById(R.id.to_order);

        ImageView close_icon = (ImageView) mPopView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        radioGroup1.setOnCheckedChangeListener(checkedChangeListener1);
        radioGroup2.setOnCheckedChangeListener(checkedChangeListener2);

        add_goods.setOnClickListener(clickListener);
        cut_goods.setOnClickListener(clickListener);
        toOrderBtn.setOnClickListener(clickListener);

    }

    /***
     * 设置初始化属性
     *
     * @param inflater
     * @param radioGroup1
     * @param checkSizeLable
     * @param radioGroup2
     * @param checkColorLable
     * @param isClickable 是否给属性按钮设置点击筛选
     */
    private void initRadioGroupView(LayoutInflater inflater, RadioGroup radioGroup1,
                                    TextView checkSizeLable, RadioGroup radioGroup2, TextView checkColorLable, boolean isClickable) {

        // Fills radio_group1 from the first conditionMap key and radio_group2 from the second; any
        // further keys are ignored. Each value becomes a RadioButton, and a spacer TextView
        // follows each button. Group 1 ids count from 0 and group 2 ids from 10000, which keeps
        // the two groups' ids apart. With isClickable true, each button also gets clickListener,
        // which runs the cross-group filter.
        Set<String> keys = conditionMap.keySet();
        Iterator<String> it = keys.iterator();

        initPopupGroupView(checkSizeLable, checkColorLable);
        int groupIndex = 0;
        while (it.hasNext()) {
            String key = it.next();
            if (groupIndex == 0) {
                List<String> firList = conditionMap.get(key);
                if ((firList != null) && (firList.size() > 0)) {
                    radioGroup1.removeAllViews();
                    int i = 0;
                    // The loop variable shadows the size field, which this method leaves
                    // unchanged.
                    for (String size : firList) {
                        RadioButton button1 = (RadioButton) inflater.inflate(
                                R.layout.radio_button, null);
                        button1.setText(size);
                        button1.setId(i++);

                        // Only the first button added to each group starts checked.
                        if (radioGroup1.getChildCount() < 1) {
                            button1.setChecked(true);
                        }
                        if (isClickable) {
                            button1.setOnClickListener(clickListener);
                        }
                        button1.setPadding(10, 6, 10, 6);
                        radioGroup1.addView(button1);
                        TextView text = new TextView(mContext);
                        text.setHeight(80);
                        text.setWidth(20);
                        radioGroup1.addView(text);
                    }
                    radioGroup1.measure(0, 0);
                    checkSizeLable.setVisibility(View.VISIBLE);
                    checkSizeLable.setText(key + ":");
                } else {
                    checkSizeLable.setVisibility(View.GONE);
                }
                groupIndex = groupIndex + 1;
            } else if (groupIndex == 1) {
                List<String> secList = conditionMap.get(key);
                if ((secList != null) && (secList.size() > 0)) {
                    radioGroup2.removeAllViews();
                    int buttonId = 10000;

                    for (String color : secList) {
                        RadioButton button2 = (RadioButton) inflater.inflate(
                                R.layout.radio_button, null);
                        button2.setText(color);
                        button2.setId(buttonId++);

                        if (radioGroup2.getChildCount() < 1) {
                            button2.setChecked(true);
                        }

                        if (isClickable) {
                            button2.setOnClickListener(clickListener);
                        }
                        button2.setPadding(10, 6, 10, 6);
                        radioGroup2.addView(button2);
                        TextView text = new TextView(mContext);
                        text.setHeight(80);
                        text.setWidth(20);
                        radioGroup2.addView(text);
                    }
                    checkColorLable.setVisibility(View.VISIBLE);
                    checkColorLable.setText(key + ":");
                } else {
                    checkColorLable.setVisibility(View.GONE);
                }
                groupIndex = groupIndex + 1;
            } else {
                break;
            }
        }
    }

    // 带库存规格筛选的popwindow
    private void initPopwindowFilter() {
        // Popup for items with stock specs. Unlike initPopwindow, it binds tv_price, makes the
        // attribute buttons clickable and tags each group with the other.
        // filterPriceFirstConditions and filterPriceSecondConditions read that tag back.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.select_goodsinfo_dialog, null);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(mPopView, width, height, true);
        init(popupWindow);

        RadioGroup radioGroup1 = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
        TextView checkSizeLable = (TextView) mPopView.findViewById(R.id.check_size_lable);

        RadioGroup radioGroup2 = (RadioGroup) mPopView.findViewById(R.id.radio_group2);
        TextView checkColorLable = (TextView) mPopView.findViewById(R.id.check_color_lable);

        tv_price = (TextView) mPopView.findViewById(R.id.tv_price);
        NumberUtils.setRMBShow(mContext, tv_price);

        initRadioGroupView(inflater, radioGroup1, checkSizeLable, radioGroup2, checkColorLable,
                true);

        editText = (EditText) mPopView.findViewById(R.id.goods_num);
        Button add_goods = (Button) mPopView.findViewById(R.id.add_goods);
        add_goods.setOnClickListener(this);
        Button cut_goods = (Button) mPopView.findViewById(R.id.cut_goods);
        cut_goods.setOnClickListener(this);
        toOrderBtn = (Button) mPopView.findViewById(R.id.to_order);

        ImageView close_icon = (ImageView) mPopView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 两组属性互相引用，用于筛选
        radioGroup1.setOnCheckedChangeListener(checkedChangeListener1);
        radioGroup1.setTag(radioGroup2);
        radioGroup2.setOnCheckedChangeListener(checkedChangeListener2);
        radioGroup2.setTag(radioGroup1);

        add_goods.setOnClickListener(clickListener);
        cut_goods.setOnClickListener(clickListener);
        toOrderBtn.setOnClickListener(clickListener);

    }

    /**
     * 根据属性的个数决定隐藏第一个或第二个属性 初始化商品属性和颜色
     */
    private void initPopupGroupView(TextView checkSizeLable, TextView checkColorLable) {
        // With no attributes both labels are hidden, and with one attribute the second label is
        // hidden. With two or more, both are left as they are, and initRadioGroupView sets them
        // per list.
        Set<String> keys = conditionMap.keySet();
        if ((keys == null) || (keys.size() == 0)) {
            checkSizeLable.setVisibility(View.GONE);
            checkColorLable.setVisibility(View.GONE);

        } else if (keys.size() == 1) {
            checkSizeLable.setVisibility(View.VISIBLE);
            checkColorLable.setVisibility(View.GONE);

        }
    }


    /**
     * 返回选择属性库存对象
     *
     * @return
     */
    private CommodityStocks getAttrValue() {
        // Looks up the selected spec in queryIdByMyComAttibutes, whose keys join a spec's first
        // and second attribute values. It tries size alone, color_2 alone, color_2+size, then
        // size+color_2: size "M" with color "Red" tries "M", "Red", "RedM", then "MRed". It
        // returns null when none match, including in the plain popup, where the map stays empty.
        CommodityStocks stock = null;
        if ((queryIdByMyComAttibutes.containsKey(size))) {
            stock = queryIdByMyComAttibutes.get(size);
        } else if ((queryIdByMyComAttibutes.containsKey(color_2))) {
            stock = queryIdByMyComAttibutes.get(color_2);
        } else if ((queryIdByMyComAttibutes.containsKey(color_2 + size))) {
            stock = queryIdByMyComAttibutes.get(color_2 + size);
        } else if ((queryIdByMyComAttibutes.containsKey(size + color_2))) {
            stock = queryIdByMyComAttibutes.get(size + color_2);
        }
        return stock;
    }

    /**
     * 改变规格中的显示
     */

    private void updatePrice() {
        // Recomputes the popup total as unit price times quantity. A spec keyed by size or color
        // alone wins, using the larger of the two prices. Otherwise the joined-key spec from
        // getAttrValue is used, and failing that the item's real price. A matched spec at 25.5
        // with quantity 3 shows getShowPrice(76.5). The quantity field must hold an integer, which
        // every caller ensures by defaulting it to "1".
        if (TextUtils.isEmpty(size)) {
            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
            RadioButton rb = (RadioButton) mPopView.findViewById(rg.getCheckedRadioButtonId());
            if (rb != null) {
                size = rb.getText().toString();
            }
        }

        if (TextUtils.isEmpty(color_2)) {
            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group2);
            RadioButton rb = (RadioButton) mPopView.findViewById(rg.getCheckedRadioButtonId());
            if (rb != null) {
                color_2 = rb.getText().toString();
            }
        }

        double sizePrice = 0.0;
        double colorPrice = 0.0;
        CommodityStocks stock;
        if (queryIdByMyComAttibutes.containsKey(size)) {
            stock = queryIdByMyComAttibutes.get(size);
            sizePrice = stock.getPrice();
        }
        if (queryIdByMyComAttibutes.containsKey(color_2)) {
            stock = queryIdByMyComAttibutes.get(color_2);
            colorPrice = stock.getPrice();
        }

        if ((sizePrice > 0) || (colorPrice > 0)) {
            double showPrice = sizePrice > colorPrice ? sizePrice : colorPrice;
            tv_price.setText("￥"
                    + NumberUtils.getShowPrice(showPrice
                    * (Integer.valueOf(editText.getText().toString().trim()))));
        } else {
            stock = getAttrValue();

            if (stock != null) {
                tv_price.setText("￥"
                        + NumberUtils.getShowPrice(stock.getPrice()
                        * (Integer.valueOf(editText.getText().toString().trim()))));

            } else {
                String rfeight = goodsInfo.getFreight() + "";
                if (TextUtils.isEmpty(rfeight)) {

                }
                // tv_price is null in the plain popup, so there this branch hides the price row
                // instead of writing to it.
                if (tv_price != null) {
                    mPopView.findViewById(R.id.select_price_ll).setVisibility(View.VISIBLE);
                    tv_price.setText("￥"
                            + NumberUtils.getShowPrice(Integer.valueOf(editText.getText()
                            .toString().trim())
                            * Double.valueOf(goodsInfo.getRealPrice())));
                } else {
                    mPopView.findViewById(R.id.select_price_ll).setVisibility(View.GONE);
                }
            }
        }

    }

    // Window setup shared by both popups. It also makes mPopView close the popup when a touch is
    // released above pop_layout.
    private void init(PopupWindow pop) {
        pop.setContentView(mPopView);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AnimBottom);
        pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 点击弹窗内容区域以上时关闭弹窗
        mPopView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {

                // This listener gets the touches the popup's children do not consume. Releasing
                // above the top of pop_layout closes the window, and returning true consumes every
                // such event.
                int height = mPopView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
    }

    // Only request 10001 from startOrderActivity is handled. A returned "number" extra restores
    // the quantity field.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 10001:
                if (resultCode == CommonData.FROM_CREATE_ORDER) {
                    String num = data.getStringExtra("number");

                    if ((!TextUtils.isEmpty(num)) && (editText != null))
                        editText.setText(num);
                }
                break;
            default:
                break;
        }
    }

    // Freight-by-province wheel created on request 52. shop_car and buy dismiss it before opening
    // the spec popup.
    private WheelAddressView dialog;

    // The tapped value belongs to radio_group1, so the attribute to collect is the second
    // conditionMap key, the one radio_group2 shows. That group is found through the tag set in
    // initPopwindowFilter.
    protected void filterPriceFirstConditions(RadioGroup radioGroup1, String value) {
        List<String> mList = new ArrayList<String>();
        RadioGroup radioGroup2 = (RadioGroup) radioGroup1.getTag();
        String key = "";
        Set<String> keys = conditionMap.keySet();
        Iterator<String> it = keys.iterator();
        int index = 0;
        while (it.hasNext()) {
            String key1 = it.next();
            if (index == 1) {
                key = key1;
                break;
            }
            index++;
        }
        filterRadioButton(radioGroup1, value, mList, radioGroup2, key);
    }

    // Mirror case: radio_group2 was tapped, so the first key is the attribute to collect for
    // radio_group1. With an empty map the key stays "" and no value is collected.
    protected void filterPriceSecondConditions(RadioGroup radioGroup2, String value) {
        List<String> mList = new ArrayList<String>();
        RadioGroup radioGroup1 = (RadioGroup) radioGroup2.getTag();

        String key = "";
        Set<String> keys = conditionMap.keySet();
        Iterator<String> it = keys.iterator();
        if (it.hasNext()) {
            key = it.next();
        }
        filterRadioButton(radioGroup2, value, mList, radioGroup1, key);
    }

    // radioGroup1 is the tapped group and radioGroup2 is the other one. The method collects key's
    // values from in-stock specs that contain the tapped value. With specs M/Red 5, M/Blue 0 and
    // L/Blue 3, tapping M gives [Red]. In the other group, buttons not in the list are grayed and
    // disabled, and the current choice is kept if it is still listed; otherwise the first listed
    // button gets the check. The price is then refreshed.
    private void filterRadioButton(RadioGroup radioGroup1, String value,
                                   List<String> mList, RadioGroup radioGroup2, String key) {
        boolean check_flag = true;
        List<CommodityStocks> commodityStocksList = goodsInfo.getCommodityStocks();
        if (commodityStocksList != null) {
            for (CommodityStocks commodityStocks : commodityStocksList) {
                // Sold-out specs never make a value available.
                if (commodityStocks.getStock() != 0) {
                    List<MyComAttibutes> list = commodityStocks.getComAttribute();
                    String name = "";
                    boolean flag = false;
                    MyComAttibutes comAttibutes;
                    for (int index = 0; index < list.size(); index++) {
                        comAttibutes = list.get(index);

                        String key1 = comAttibutes.getAttribute();
                        String value1 = comAttibutes.getSecondAttribute();

                        if (key.equals(key1)) {
                            name = value1;
                        }
                        // A spec with a single attribute matches any tapped value.
                        if (value1.equals(value) || list.size() == 1) {
                            flag = true;
                        }

                    }
                    if (flag && (!TextUtils.isEmpty(name))) {
                        mList.add(name);
                    }
                }
            }

            // If the current choice in the other group is still available it stays checked.
            // Otherwise check_flag lets the first available button below take the check.
            int id = radioGroup2.getCheckedRadioButtonId();
            RadioButton cRb = ((RadioButton) mPopView.findViewById(id));
            if (cRb != null) {
                if (mList.contains(cRb.getText().toString())) {
                    check_flag = false;
                }
            }
            for (int i = 0; i < radioGroup2.getChildCount(); i++) {
                View v = radioGroup2.getChildAt(i);
                if (v instanceof RadioButton) {
                    RadioButton rb = (RadioButton) v;
                    String current = rb.getText().toString();
                    // When nothing was collected, every button stays enabled rather than all of
                    // them being disabled.
                    if ((!mList.contains(current)) && (mList.size() > 0)) {
                        rb.setTextColor(Color.GRAY);
                        rb.setEnabled(false);


                    } else {
                        if (check_flag) {
                            rb.setChecked(true);
                            check_flag = false;
                        }
                        rb.setTextColor(Color.BLACK);
                        rb.setEnabled(true);
                    }
                }
            }

            // The tapped group is fully re-enabled, because a previous tap on the other group may
            // have disabled some of its options.
            for (int i = 0; i < radioGroup1.getChildCount(); i++) {
                View v = radioGroup1.getChildAt(i);
                if (v instanceof RadioButton) {
                    RadioButton rb = (RadioButton) v;
                    rb.setTextColor(Color.BLACK);
                    rb.setEnabled(true);

                }
            }
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setText("1");
            }
            updatePrice();

        }
    }

    /**
     * 加入购物车
     *
     * @param item
     */
    private void addShoppingCart(MyShoppingCartItemsSDTO item) {
        // Sends request 34 and closes the popup without waiting for the reply.
        NetManager.addMyShoppingCar(mContext, 34,
                GoodsDetailActivity.this, item);
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取界面显示控件
     */
    @Override
    public void getViews() {
        /* 整体布局获取 */
        root = (RelativeLayout) findViewById(R.id.main);
        // Binds every view field. The freight layout starts hidden, and setFreightLayout shows it
        // once a freight value is known.
        topBar = (RelativeLayout) findViewById(R.id.top_bar);

        shopCar = (RelativeLayout) findViewById(R.id.shop_car);
        buy = (RelativeLayout) findViewById(R.id.buy);

        scrollView = (OnScrollBottomScrollView) findViewById(R.id.svv);
        webview = (WebView) findViewById(R.id.webview);
        /* AD图片外框 */
        picture_shell = (RelativeLayout) findViewById(R.id.picture_shell);
        picture_gray = (RelativeLayout) findViewById(R.id.picture_gray);
        /* 标题栏控件获取 */
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        title = (TextView) topBar.findViewById(R.id.tv_title);
        leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        Share = (TextView) topBar.findViewById(R.id.btn_top_right);

        price = (TextView) findViewById(R.id.price);
        NumberUtils.setRMBShow(mContext, price);
        inventory = (TextView) findViewById(R.id.inventory);
        workOff = (TextView) findViewById(R.id.workOff);
        collect = (TextView) findViewById(R.id.collect);
        attibutes_la = (LinearLayout) findViewById(R.id.attibutes_la);
        mLoading = (FrameLayout) findViewById(R.id.loading);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        mProgress.setIndeterminateDrawable(new LoadingDrawable(this));


        to_info = (Button) findViewById(R.id.to_info);
        to_comment = (RelativeLayout) findViewById(R.id.to_comment);
        tab_goods_details = (RelativeLayout) findViewById(R.id.tab_goods_details);
        commentCount = (TextView) findViewById(R.id.count);
        noCommentTV = (TextView) findViewById(R.id.no_comment_tv);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loading = (ImageView) findViewById(R.id.footer_loading);
        containerLinearLayout = (LinearLayout) findViewById(R.id.main_containerLinearLayout);

        view_line = View.inflate(this, R.layout.line_view, null);

        /** 动态显示促销活动内容 **/
        rl_promotion_detail = (RelativeLayout) findViewById(R.id.rl_promotion_detail);

        tv_promotion_detail = (TextView) findViewById(R.id.tv_promotion_detail);

        contactToSellerBtn = (Button) findViewById(R.id.btn_communication);

        toTopBtnLayout = (FrameLayout) findViewById(R.id.totopbtnlayout);
        toTopBtn = (Button) findViewById(R.id.totopbtn);


        /** 运费相关获取 **/
        freightDetailLayout = (RelativeLayout) findViewById(R.id.ll_freight_detail);
        freightDetailLayout.setVisibility(View.GONE);
        freightAddress = (TextView) findViewById(R.id.tv_freight_address);
        freightTextView = (TextView) findViewById(R.id.tv_freight);
        freightAllCity = (TextView) findViewById(R.id.tv_freight_all_city);
        freightDefault = (TextView) findViewById(R.id.tv_freight_default);
        freightAllCity.setOnClickListener(this);


        relativeGoodsRL = (RelativeLayout) findViewById(R.id.relative_goods_rl);

        relativeGoods = (LinearLayout) findViewById(R.id.relative_goods);
        relativeGoodsImgs = (LinearLayout) findViewById(R.id.relative_goods_imgs);

        crowdfundIcon = (ImageView) findViewById(R.id.crowdfund_icon);

        goodsName = (TextView) findViewById(R.id.goods_name_tv);
        collectStarIV = (ImageView) findViewById(R.id.collect_star_iv);
        collectTV = (TextView) findViewById(R.id.collect_tv);
        oldpriceTV = (TextView) findViewById(R.id.oldprice);

    }

    /**
     * 设置界面显示内容和监听
     */
    public void setViews() {
        // Sets static texts, the initial comment cursor and scroll behaviour. count starts at "0"
        // so that scrolling cannot load comments before the detail arrives, and the collect views
        // start unclickable until request 50 succeeds.
        title.setText("商品详情");
        title.setMaxEms(6);
        title.setSingleLine();
        leftImgBtn.setImageResource(R.drawable.back_left);
        leftImgBtn.setVisibility(View.VISIBLE);

        Share.setVisibility(View.VISIBLE);
        Share.setText("分享有分成");
        Share.setTextSize(14);
        Share.setTextColor(getResources().getColor(R.color.white));
        Share.setBackgroundResource(R.drawable.btn_shoppingcart_selector);

        count = "0";// 初始化评论数量
        // Initial paging cursor for getCommentData; the to_comment click resets it to the same
        // value.
        lastReviewTime = "/Date(2345448822630+0800)/";
        relativeGoods.setVisibility(View.GONE);

        /* 显示固定信息Webview */
        settingWebview();

        // Reaching the bottom on the comment tab shows the animated footer and loads the next
        // page. getCommentData's guard ignores the call while a page is still loading.
        scrollView.onScroll(new OnScrollBottomChanged() {
            @Override
            public void down() {
                super.down();
                if ((checkType == 1) && (!"0".equals(count))) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils
                            .loadAnimation(mContext, R.anim.loading);
                    loading.startAnimation(animation);
                    getCommentData();
                }
            }

            @Override
            public void up() {
                super.up();
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up in the comment tab this only flags the custom scroll view.
                // Returning false leaves normal scrolling intact.
                if ((event.getAction() == MotionEvent.ACTION_UP) && (checkType == 1)) {
                    scrollView.istouch = true;
                }
                return false;
            }
        });
        scrollView.setOnScrollListener(new ScrollListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // The to-top button appears once the scroll offset passes half the display height,
                // for example beyond 960 on a display 1920 tall.
                if (y > ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 2) {
                    toTopBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    toTopBtnLayout.setVisibility(View.GONE);
                }
            }
        });

        toTopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        collectActionAlive(false);
        setGoodsDetailsTabSelected(true);
    }

    // Configures the details WebView before setWidget or setWidgetStocks loads the HTML5 page for
    // the item id.
    private void settingWebview() {
        webview.setVisibility(View.VISIBLE);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
    }

    /**
     * 设置监听
     */
    public void setListeners() {
        // The popup's own buttons get their listeners when the popup is built, not here.
        buy.setOnClickListener(this);
        shopCar.setOnClickListener(this);
        Share.setOnClickListener(this);
        to_info.setOnClickListener(this);
        to_comment.setOnClickListener(this);
        leftImgBtn.setOnClickListener(this);
        contactToSellerBtn.setOnClickListener(this);
        crowdfundIcon.setOnClickListener(this);
        collectStarIV.setOnClickListener(this);
        collectTV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Restores the icon from saved preferences and registers this activity for crowdfund state
        // changes while it is visible; onPause unregisters it.
        super.onResume();
        showCrowdfundIcon();
        CrowdfundManager.getInstance().setCrowdfundState(this);
    }

    private void showCrowdfundIcon() {
        // State 0 shows the icon. Any other value hides it, including the default -1 when nothing
        // is saved; crowdfundStateNotify applies the same rule.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(this, "crowdfund_info", Context.MODE_PRIVATE, false);
        int crowdfund_state = sp.loadIntKey("crowdfund_state", -1);
        if (crowdfund_state == 0) {
            showCrowdfundingIcon(View.VISIBLE);
        } else {
            showCrowdfundingIcon(View.GONE);
        }

    }

    private void showCrowdfundingIcon(int visibility) {
        crowdfundIcon.setVisibility(visibility);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrowdfundManager.getInstance().setCrowdfundState(null);
    }

    protected void getShareContentFromWeb() {
        String shareImageUrl = "";
        if (goodsInfo.getPic() == null) {
            shareImageUrl = "";
        } else {
            shareImageUrl = goodsInfo.getPic();
        }

        if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("http://")) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            String saveLocation = FileCache.getInstance(this).getLocalFileAbsoluteName(
                    shareImageUrl,
                    FileCache.FileEnum.IMAGE);
            File imagefile = new File(saveLocation);
            if (imagefile != null && imagefile.exists() && imagefile.length() > 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                goToShare();
            } else {
                DownloadService.getInstance().executeDownloadTask(shareImageUrl,
                        saveLocation, new DownloadListener() {

                            @Override
                            public void setDownloadedSize(float size) {
                            }

                            @Override
                            public void setDownAllSize(float size) {
                            }

                            @Override
                            public void success(String srcUrl, String obj) {
                                goToShare();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failed(String srcUrl, Exception exception) {
                                success(srcUrl, null);
                            }

                        });
            }
        } else {
            goToShare();
        }
    }

    // Builds the link from SHARECOMM_GOODSDETAILS, the item id and the app id. The plain link goes
    // to the square, and a "&source=share" variant becomes the shared URL. The text is the item
    // name, or "", followed by sharePrice. The short-URL callback rebuilds the content around the
    // shortened link and the share id.
    private void goToShare() {
        String squareUrl = NetManager.SHARECOMM_GOODSDETAILS
                + "="
                + goodsInfo.getId() + "&appId=" + AppSystem.getInstance().getAppId() + "&type=tuwen";
        String shareUrl = squareUrl + "&source=share";
        String shareImageUrl = "";
        if (goodsInfo.getPic() == null) {
            shareImageUrl = "";
        } else {
            shareImageUrl = goodsInfo.getPic();
        }
        String shareContent = (goodsInfo.getName() == null ? ""
                : goodsInfo.getName())
                + sharePrice;
        HashMap<Integer, String> shareContentMap = ShareContentUtil
                .getShareContentForBTP("", shareUrl,
                        shareContent, shareContent, "", "");
        shareToOtherView.setShareContentMap(shareUrl, shareContent, shareContentMap, shareImageUrl, "", "", IShareContacts.GOODSSHARE_TYPE_SOURSE);
        shareToOtherView.setSquareShareUrl(squareUrl);
        shareToOtherView.setGetShortUrlContent(new IshareView.IShareShortUrlContent() {

            @Override
            public String getShareShortUrlContent(String shortUrl,
                                                  String imageUrl, String shareTitle, String shareContent,
                                                  String shareMessage, String shareAppName, int shareId) {
                return ShareContentUtil.getShortShareContentForBTP(
                        "", shortUrl,
                        shareContent, shareContent, "", "", shareId);
            }
        });
        shareToOtherView.shareContentToOthers();
    }

    /**
     * 商品详情加载完成（无规格库存）
     */
    private synchronized void orderSuccess() {
        // Setup for items without stock specs, where order matters. setWidget fills Pictures and
        // the attribute chips. handleAttribute must build conditionMap before initPopwindow reads
        // it. The quantity default must precede updatePrice, and initGallery needs Pictures. Ads
        // are requested last in every case.
        if (goodsInfo == null) {
            BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort(
                    "当前没有数据...");
        }
        if (!("".equals(goodsInfo)) && (goodsInfo != null)) {
            setWidget();
            handleAttribute();
            initPopwindow();
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setText("1");
            }
            updatePrice();
            initGallery();
        }
        getAdvData();
    }

    /**
     * 商品详情加载完成（有规格库存）
     */
    private synchronized void orderSuccessStocks() {
        // Setup for items with stock specs. setGoodsAttribute runs first because setWidgetStocks
        // reads priceMap for the price range and conditionMap for the chips. The filtering popup
        // also builds its groups from conditionMap.
        if (!("".equals(goodsInfo)) && (goodsInfo != null)) {
            setGoodsAttribute();
            setWidgetStocks();

            initPopwindowFilter();
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setText("1");
            }
            updatePrice();
            initGallery();
        }
        getAdvData();

    }

    // Paging cursor sent with each comment request; bindAdapter moves it to the subTime of the
    // last review received.
    private String lastReviewTime; // 下拉列表时取值
    // Static copy of the loaded item id, set in setWidget and setWidgetStocks.
    public static String curCommodityId; // 评论宝贝ID

    // Receives the replies for every request id this screen sends, and always hides the initial
    // loading layer first.
    @Override
    public void onSuccess(int method, Object obj, Context ctx) {
        mLoading.setVisibility(View.GONE);
        switch (method) {
            case 50:// 获取商品详情数据
            {
                mProgress.setVisibility(View.GONE);
                // The collect views become clickable only once the item has loaded.
                collectActionAlive(true);
                if (obj instanceof CommodityListVo) {
                    goodsInfo = (CommodityListVo) obj;

                    if (goodsInfo == null) {
                        BaseToastV.getInstance(mContext).showToastShort("当前没有数据...");
                        return;
                    }

                    // Must run before orderSuccessStocks, because setGoodsAttribute then
                    // overwrites each spec's price with its discounted value, and this method
                    // reads the original spec prices.
                    setMarketPriceShow(goodsInfo);
                    // The quantity starts at 1. The two share-price fields are seeded from the
                    // item's price strings.
                    goodsInfo.setCommodityNumber(1);
                    goodsMinOldPrice = NumberUtils.strToDoulbe(goodsInfo.getPrice());

                    goodsMinRealPrice = NumberUtils.strToDoulbe(goodsInfo.getRealPrice());
                    // A non-empty stock list selects the filtering setup; otherwise the plain one
                    // is used.
                    if (goodsInfo.getCommodityStocks() != null
                            && goodsInfo.getCommodityStocks().size() > 0) {

                        orderSuccessStocks();
                    } else {
                        orderSuccess();
                    }

                    findViewById(R.id.goods_name_rl).setVisibility(View.VISIBLE);
                    setRelativeGoods();
                    String address = goodsInfo.getFreightTo();
                    double freight = goodsInfo.getFreight();

                    // The freight is a double, so it reaches setFreightLayout as text such as
                    // "10.0", which is never null, and the freight row is shown.
                    setFreightLayout(address, freight + "");

                }

            }
            break;
            case 49:
            // Check reply: closes the progress dialog and compares each returned item with the
            // local copy.
            case 53: {
                ShowProgressDialog.ShowProgressOff();
                checkDiscoutCommodity((List<CheckPromotion>) obj);
                break;
            }

            // IsCollect flips and the count moves by one only on success; the server's count is
            // not reloaded.
            case 9: // 收藏该商品
                collectActionAlive(true);
                BaseToastV.getInstance(mContext).showToastShort("收藏成功");
                showCollectInfo(true);
                IsCollect = true;
                addCollect();
                break;

            case 10: // 取消收藏该商品
                collectActionAlive(true);
                BaseToastV.getInstance(mContext).showToastShort("取消收藏成功");
                showCollectInfo(false);
                IsCollect = false;
                subtractCollect();
                break;

            // Comment page: the loading guard is released first so that the next scroll can
            // request again. An empty page reports "no more" when reviews are already shown, and a
            // failure when there are none.
            case 12: {
                isLoadComment = false;
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (obj instanceof List<?>) {
                    reviewVo = null;
                    reviewVo = (List<ReviewByCommodityVo>) obj;

                    if ((reviewVo != null) && (reviewVo.size() > 0)) {

                        bindAdapter();
                    } else {
                        if (containerLinearLayout.getChildCount() > 0) {
                            BaseToastV.getInstance(mContext).showToastShort(
                                    "该商品无更多评论...");
                        } else {
                            BaseToastV.getInstance(mContext).showToastShort(
                                    "获取商品评论失败...");
                        }

                    }
                }

            }
            break;

            // Freight list. A resultCode of 0 with entries opens the province wheel after closing
            // the spec popup. The wheel's callback rewrites the freight row with the chosen
            // province and its fee. A nonzero resultCode hides the more-cities link. The link is
            // re-enabled in every case.
            case 52: {
                ShowProgressDialog.ShowProgressOff();
                if (obj instanceof FreightListData) {
                    FreightListData freight = (FreightListData) obj;

                    if (freight.getResultCode() == 0) {
                        List<FreightDTO> data = freight.getFreightList();

                        if ((data != null) && (data.size() > 0)) {
                            dialog = new WheelAddressView(GoodsDetailActivity.this, data);
                            dialog.setCallback(new WheelAddressView.INotifyFreight() {

                                @Override
                                public void notifyFreight(Map<String, Double> mProvinceFeright,
                                                          String mCurrentProviceName) {
                                    setFreightLayout(mCurrentProviceName,
                                            "" + String.valueOf(mProvinceFeright.get(mCurrentProviceName)));
                                }
                            });
                            if ((popupWindow != null) && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            dialog.showAddressPop(findViewById(R.id.main));


                        } else {
                            BaseToastV.getInstance(mContext).showToastShort("查询失败");
                        }

                    } else {
                        BaseToastV.getInstance(mContext).showToastShort("无更多运费信息");
                        freightAllCity.setVisibility(View.GONE);
                    }

                }
                freightAllCity.setEnabled(true);

            }
            break;

            // Cart add: a Boolean true reports success and sets the cart result code for the
            // caller.
            case 34:
                if (obj instanceof Boolean) {
                    boolean flag = (Boolean) obj;
                    if (flag) {
                        BaseToastV.getInstance(this).showToastShort("加入成功");
                        setResult(CommonData.ShoppingCartResultCode);
                    } else {
                        BaseToastV.getInstance(this).showToastShort("加入失败");
                    }

                }
                isLoadComment = false;
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    /***
     * 市场价显示
     */
    private void setMarketPriceShow(CommodityListVo goodsInfo) {

        // Computes the struck-through reference price. Each spec feeds setIntervalPrice its price
        // when the item has a discount price other than -1 or an intensity other than 0 and 10;
        // otherwise it feeds its market price. Feeding 30, 20 and 45 shows "￥20.0-45.0", and equal
        // bounds show one value. Without specs, the same rule picks the item's price or its market
        // price.
        String macketPrice = null;// 显示的市场价

        String marketPriceAll = goodsInfo.getMarketPrice(); // 默认商品市场价
        List<CommodityStocks> commodityStocksList = goodsInfo.getCommodityStocks();
        if (commodityStocksList != null) {

            for (CommodityStocks commodityStocks : commodityStocksList) {

                double priceStock = commodityStocks.getPrice(); // 商品属性价格
                double macketPriceStock = commodityStocks.getMarketPrice(); // 商品属性市场价

                if (goodsInfo.getDiscountPrice() != -1) { // 如果活动有指定商品，显示售价不显示市场价
                    setIntervalPrice(priceStock);
                } else {
                    String goodsIntensity = goodsInfo.getIntensity();// 商品默认折扣
                    double saleNum = NumberUtils.strToDoulbe(goodsIntensity);
                    if ((saleNum == 0) || (saleNum == 10)) {
                        setIntervalPrice(macketPriceStock);
                    } else {
                        setIntervalPrice(priceStock);
                    }

                }

            }

        }

        // maxMacketPrice stays 0 when there are no specs or every price fed was 0.
        if (maxMacketPrice == 0) {

            if (goodsInfo.getDiscountPrice() != -1) {
                macketPrice = goodsInfo.getPrice();
            } else {
                String goodsIntensity = goodsInfo.getIntensity();
                double saleNum = NumberUtils.strToDoulbe(goodsIntensity);
                if ((saleNum == 0) || (saleNum == 10)) {
                    macketPrice = marketPriceAll;
                } else {
                    macketPrice = goodsInfo.getPrice();
                }

            }
        } else if (maxMacketPrice > 0) {
            if (maxMacketPrice == minMacketPrice) {
                macketPrice = maxMacketPrice + "";

            } else {
                macketPrice = minMacketPrice + "-" + maxMacketPrice;
            }

        }

        if (!TextUtils.isEmpty(macketPrice)) {
            oldpriceTV.setText("￥" + macketPrice);
            oldpriceTV.setVisibility(View.VISIBLE);
            oldpriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oldpriceTV.setVisibility(View.GONE);
        }
    }

    /***
     * 记录价格区间的最小值和最大值
     *
     * @param priceStock
     */
    private void setIntervalPrice(double priceStock) {
        // A minMacketPrice of 0 counts as unset, so the first value seeds it. Feeding 30, 20 and
        // 45 leaves a minimum of 20 and a maximum of 45. A fed 0 sets the minimum to 0 only until
        // the next value seeds it again.
        if (minMacketPrice == 0) {
            minMacketPrice = priceStock;
        }
        if (priceStock <= minMacketPrice) {
            minMacketPrice = priceStock;
        }
        if (maxMacketPrice <= priceStock) {
            maxMacketPrice = priceStock;

        }
    }

    /**
     * 相关商品信息
     */
    private void setRelativeGoods() {
        // Adds one RelativeGoodsImageView per related item. Each gets a quarter of the current
        // width of relativeGoodsRL minus both margins, so 720 gives 164. The strip is skipped when
        // the computed width is exactly 0 or there are no related items.
        List<RelationCommodity> relationCommoditys = goodsInfo.getRelationCommoditys();
        int relativeGoodsWidth = (relativeGoodsRL.getWidth() / MaxRelativeGoodsCount)
                - (2 * RelativeGoodsMargin);
        if ((relationCommoditys != null)
                && (relationCommoditys.size() > 0)
                && (relativeGoodsWidth != 0)) {
            relativeGoods.setVisibility(View.VISIBLE);
            for (RelationCommodity relationCommodity : relationCommoditys) {
                RelativeGoodsImageView img = new RelativeGoodsImageView(this,
                        relativeGoodsWidth, RelativeGoodsMargin, relationCommodity);
                relativeGoodsImgs.addView(img);
            }
        }
    }

    /**
     * 设置运费相关信息
     *
     * @param mCurrentProviceName
     * @param mCurrentProviceFeright
     */
    private void setFreightLayout(String mCurrentProviceName,
                                  String mCurrentProviceFeright) {
        // A null fee hides the freight row and its divider view_3. An empty province shows the
        // plain freight label without an address; otherwise the label is followed by the province
        // name. The more-cities link shows only when the item reports multiple freight settings.
        if (mCurrentProviceFeright != null) {
            freightDetailLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_3).setVisibility(View.VISIBLE);
        } else {
            freightDetailLayout.setVisibility(View.GONE);
            findViewById(R.id.view_3).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mCurrentProviceName)) {
            freightDefault.setText("运费");
            freightAddress.setVisibility(View.GONE);
        } else {
            freightDefault.setText("运费至");
            freightAddress.setVisibility(View.VISIBLE);
            freightAddress.setText(mCurrentProviceName);
        }

        freightTextView.setText(mCurrentProviceFeright + "元");
        if (goodsInfo.isIsSetMulti()) {
            freightAllCity.setVisibility(View.VISIBLE);
        } else {
            freightAllCity.setVisibility(View.GONE);
        }
    }

    // Order data for the create-order screen; built only in startOrderActivity.
    private class WebGoodsInfo {
        private String name;
        private String size;
        private String color;
        private String Intensity;
        private String pic;
        private int number;
        private String commodityId;
        private String CommodityStockId;
        private double oldPrice;
        private double price;
        private int stock;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIntensity() {
            return Intensity;
        }

        public void setIntensity(String intensity) {
            Intensity = intensity;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getCommodityStockId() {
            return CommodityStockId;
        }

        public void setCommodityStockId(String commodityStockId) {
            CommodityStockId = commodityStockId;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }

    @SuppressWarnings("deprecation")
    private void startOrderActivity() {
        // Builds the order line from the popup state. The quantity field must parse as an integer.
        // This runs from ChagedRemind after a clean check, and that check has also set maxBuy.
        if (TextUtils.isEmpty(size)) {
            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group1);
            RadioButton rb = (RadioButton) mPopView.findViewById(rg.getCheckedRadioButtonId());
            if (rb != null) {
                size = rb.getText().toString();
            }
        }

        if (TextUtils.isEmpty(color_2)) {
            RadioGroup rg = (RadioGroup) mPopView.findViewById(R.id.radio_group2);
            RadioButton rb = (RadioButton) mPopView.findViewById(rg.getCheckedRadioButtonId());
            if (rb != null) {
                color_2 = rb.getText().toString();
            }
        }

        WebGoodsInfo webGoodsInfo = new WebGoodsInfo();
        webGoodsInfo.setColor(color_2);
        webGoodsInfo.setCommodityId(commodityId);
        webGoodsInfo.setIntensity(goodsInfo.getIntensity());
        webGoodsInfo.setName(goodsInfo.getName());
        webGoodsInfo.setNumber(Integer.parseInt(editText.getText().toString()));
        webGoodsInfo.setPic(goodsInfo.getPic());
        webGoodsInfo.setSize(size);
        // maxBuy is the stock reported by the last check, or 0 if no check has reported a positive
        // stock.
        webGoodsInfo.setStock(maxBuy);
        // A spec chosen in the to_order click supplies the stock id and prices; otherwise the
        // item-level stock id and its price strings are used.
        if ((goodsInfo.getCommodityStocks() != null)
                && (goodsInfo.getCurrentStock() != null)) {
            CommodityStocks currentStock = goodsInfo.getCurrentStock();
            webGoodsInfo.setCommodityStockId(currentStock.getId());
            webGoodsInfo.setOldPrice(currentStock.getPrice());
            webGoodsInfo.setPrice(currentStock.getRealPrice());
        } else {
            webGoodsInfo.setCommodityStockId(goodsInfo.getCommodityStockId());
            webGoodsInfo.setOldPrice(NumberUtils
                    .strToDoulbe(goodsInfo.getPrice()));
            webGoodsInfo.setPrice(NumberUtils.strToDoulbe(goodsInfo
                    .getRealPrice()));
        }

        // The order page reads the item with its spec ("size,color"), quantity and checked stock,
        // and hands the quantity back with result 5009 to request 10001.
        goodsInfo.setSize(webGoodsInfo.getSize() + "," + webGoodsInfo.getColor());
        goodsInfo.setCommodityNumber(webGoodsInfo.getNumber());
        goodsInfo.setStock(webGoodsInfo.getStock());
        // The whole item travels as a one-element list under "shopVo", tagged as coming from the
        // goods detail page.
        ArrayList<CommodityListVo> shopVo = new ArrayList<CommodityListVo>();
        shopVo.add(goodsInfo);
        Intent intent = new Intent(mContext, GoodsOrderCreateActivity.class);
        intent.putExtra("orderSourceType", CommonData.FROM_GOODS_DETAIL);
        intent.putExtra("shopVo", shopVo);
        startActivityForResult(intent, 10001);
    }

    /***
     * 广告获取成功
     *
     * @param advertiseInfos
     */
    private void adv_success(List<AdvertiseResponseDTO> advertiseInfos) {
        // Each ad becomes a MyPictures entry with type -1 appended to Pictures, and the gallery
        // then redraws. Without a Pictures list the ads are not added, and without a gallery
        // nothing redraws.
        if ((advertiseInfos != null) && (advertiseInfos.size() > 0)) {
            MyPictures vo;
            for (AdvertiseResponseDTO info : advertiseInfos) {
                vo = new MyPictures();
                vo.setId(info.getADId());
                vo.setDesc(info.getContent());
                vo.setUrl(info.getURL());
                vo.setType(-1);
                vo.setPicturesPath(info.getImageUrl());
                if (Pictures != null)
                    Pictures.add(vo);
            }
            if (gallery != null) {
                gallery.setPictures(Pictures);
                gallery.notifyAdapter();
            }
        }

    }

    /**
     * 网络请求失败回调
     */
    @Override
    public void onError(int method, Object statusCode, Context ctx) {

        // Failure replies, keyed by request id. Each case shows a toast or releases the state its
        // request held (progress, collect views, comment guard, freight link).
        mLoading.setVisibility(View.GONE);
        switch (method) {
            case 50:
                loadingLayout.setVisibility(View.GONE);
                BaseToastV.getInstance(this).showToastShort("获取商品信息失败");
                break;
            case 9: // 收藏该商品
                collectActionAlive(true);
                BaseToastV.getInstance(mContext).showToastShort("收藏失败");
                break;

            case 10: // 取消收藏该商品
                collectActionAlive(true);
                BaseToastV.getInstance(mContext).showToastShort("取消收藏失败");
                break;
            case 12: {
                isLoadComment = false;
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            }

            case 52: {
                ShowProgressDialog.ShowProgressOff();
                BaseToastV.getInstance(mContext).showToastShort("查询失败");
                freightAllCity.setEnabled(true);
                break;
            }

            // A cart failure shows the server's message only when its error code is 0; other codes
            // show nothing.
            case 34:
                if (statusCode instanceof ResponseErrorMessage) {

                    ResponseErrorMessage errorMessagge = (ResponseErrorMessage) statusCode;
                    if (errorMessagge.getErrorCode() == 0) {
                        BaseToastV
                                .getInstance(this)
                                .showToastShort(
                                        errorMessagge.getMessage());
                    }
                }

                break;

            // A failed check closes the popup and clears map and check_map, so a later attempt
            // starts empty.
            case 49:
            case 53: {
                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("校验失败,服务器返回错误");
                ShowProgressDialog.ShowProgressOff();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                map.clear();
                check_map.clear();
                break;
            }

            default:
                break;
        }

    }

    /**
     * 获取网络客户端数据
     *
     **/
    private void getData() {
        // Requests the detail as method 50 with the current region, falling back to
        // defaultAddress. Without a network only a toast appears, and the screen stays unfilled.
        if (NetStatus.isNetworkAvailable(this)) {
            String currentAddress = BTPApplication.currentAddress;
            if (TextUtils.isEmpty(currentAddress)) {
                currentAddress = defaultAddress;
            }
            mProgress.setVisibility(View.VISIBLE);
            NetManager.getCommodityDetailsNew(mContext,
                    50, this, commodityId, 1, 1, currentAddress);
        } else {
            BaseToastV.getInstance(mContext).showToastShort("请检查网络");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getAdvData() {
        // Ads load asynchronously after the item. adv_success adds them to the gallery, and
        // failures are only logged.
        AdvertiseLoadManager.loadAdvertiseInfos(this, 5, 3,
                new IAdvertiseLoadResult() {
                    @Override
                    public void success(List<AdvertiseResponseDTO> advertiseInfos) {
                        adv_success(advertiseInfos);
                    }

                    @Override
                    public void faild(String errMeg) {
                        LogUtil.println(errMeg);
                    }
                });

    }

    /**
     * 商品信息赋值
     */
    private void setWidget() {// 根据属性有无显示信息
        // Fills the header for items without specs: one real price, the stock (a negative value
        // shown as 0), sales, collect and review counts, and the collect star. It then sets the
        // promotion row, loads the HTML5 details page and adds the attribute chips.
        goodsName.setText(goodsInfo.getName());
        showGoodsPriceOld();
        title.setText(goodsInfo.getName());
        // 设置库存为 服务器传递值，若为负数 库存为0
        int minventory = goodsInfo.getStock();
        if (minventory >= 0) {
            inventory.setText("库存" + goodsInfo.getStock() + "件");
        } else {
            inventory.setText("库存" + 0 + "件");
        }

        workOff.setText("已售" + goodsInfo.getTotal() + "笔");
        CollectNum = goodsInfo.getCollectNum();
        collect.setText(goodsInfo.getCollectNum() + "人收藏");

        Pictures = goodsInfo.getPictures();
        Description = goodsInfo.getDescription();
        count = goodsInfo.getReviewNum();
        IsCollect = goodsInfo.isIsCollect();
        showCollectInfo(IsCollect);
        curCommodityId = goodsInfo.getId();
        commentCount.setText(count);

        setPromotionMsg();
        webview.loadUrl(NetManager.API_GOODS_DETAILS_INFO_HTML5_URL + goodsInfo.getId());
        setAttribute();

    }

    /**
     * 收藏图标显示,收藏或取消
     *
     * @param isCollect
     */
    private void showCollectInfo(boolean isCollect) {
        if (isCollect) {
            collectStarIV.setImageResource(R.drawable.my_collect_icon_red);
        } else {
            collectStarIV.setImageResource(R.drawable.my_collect_icon);
        }
    }

    /**
     * 收藏是否可点击
     *
     * @param isAlive
     */
    private void collectActionAlive(boolean isAlive) {
        // Switches the clickability of both collect views together.
        collectStarIV.setClickable(isAlive);
        collectTV.setClickable(isAlive);

    }

    // Counts distinct attribute names. With none or one, a positive discount price is shown,
    // otherwise the real price. With two or more and no positive discount, the range from priceMap
    // is shown, for example getShowPrice of 20 and of 35 joined by a dash. Equal bounds show a
    // single value.
    private void showGoodsPriceNew() {
        // 显示固定价格，根据属性列表判断 价格范围
        if ((goodsInfo.getComAttibutes() != null)
                && (goodsInfo.getComAttibutes().size() > 0)) {
            List<String> attrList = new ArrayList<String>();
            for (int i = 0; i < goodsInfo.getComAttibutes().size(); i++) {// 第一层遍历属性集合
                MyComAttibutes comAttibutes = goodsInfo.getComAttibutes().get(i);
                if (!attrList.contains(comAttibutes.getAttribute())) {
                    attrList.add(comAttibutes.getAttribute());
                }
            }
            if (attrList.size() == 1) {
                if (goodsInfo.getDiscountPrice() > 0) {
                    price.setText("￥" + goodsInfo.getDiscountPrice());
                } else {
                    price.setText("￥" + goodsInfo.getRealPrice());
                }
            } else {
                if (goodsInfo.getDiscountPrice() > 0) {
                    price.setText("￥" + goodsInfo.getDiscountPrice());
                } else {
                    if (getMinPrice().equals(getMaxPrice())) {
                        price.setText("￥" + getMinPrice());
                    } else {
                        price.setText("￥" + getMinPrice() + "-" + getMaxPrice());
                    }

                }
            }
        } else {
            if (goodsInfo.getDiscountPrice() > 0) {
                price.setText("￥" + goodsInfo.getDiscountPrice());
            } else {
                price.setText("￥" + goodsInfo.getRealPrice());
            }

        }

    }

    private void showGoodsPriceOld() {
        price.setText("￥" + goodsInfo.getRealPrice());
    }

    // Prices used for the share text. They are seeded from the item in case 50 and replaced by
    // checked prices in the share click.
    private double goodsMinRealPrice, goodsMinOldPrice; // 默认现价，原价
    // The lowest positive checked price and its original price, recorded by setSharePrice during
    // checkDiscoutCommodity; both are 0 until a check has run.
    public double checkgoodsMinRealPrice, checkgoodsMinOldPrice; // 默认现价，原价
    // Range bounds filled by setIntervalPrice, where 0 means unset.
    private double maxMacketPrice, minMacketPrice; // 市场价格

    /**
     * 商品信息赋值
     */
    private void setWidgetStocks() {// 根据属性有无显示信息
        // Spec variant of setWidget. The price may be a range from priceMap, the collect star is
        // not redrawn here, and the promotion logic also hides divider view_2.
        showGoodsPriceNew();
        goodsName.setText(goodsInfo.getName());
        title.setText(goodsInfo.getName());
        // 设置库存为 服务器传递值，若为负数 库存为0
        int minventory = goodsInfo.getStock();
        if (minventory >= 0) {
            inventory.setText("库存" + goodsInfo.getStock() + "件");
        } else {
            inventory.setText("库存" + 0 + "件");
        }

        workOff.setText("已售" + goodsInfo.getTotal() + "笔");
        CollectNum = goodsInfo.getCollectNum();
        collect.setText(goodsInfo.getCollectNum() + "人收藏");

        Pictures = goodsInfo.getPictures();
        Description = goodsInfo.getDescription();
        count = goodsInfo.getReviewNum();
        IsCollect = goodsInfo.isIsCollect();
        curCommodityId = goodsInfo.getId();
        commentCount.setText(count);
        if (goodsInfo.getDiscountPrice() != -1) {
            setLimitWidget();
        } else {
            if (!(goodsInfo.getIntensity().equals(10 + "")))// 10表示 无折扣
            {
                if (goodsInfo.getIntensity().equals(0 + "")) {
                    rl_promotion_detail.setVisibility(View.GONE);
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                } else {
                    setLimitWidget();
                }
            } else {
                rl_promotion_detail.setVisibility(View.GONE);
                findViewById(R.id.view_2).setVisibility(View.GONE);
            }

        }

        webview.loadUrl(NetManager.API_GOODS_DETAILS_INFO_HTML5_URL + goodsInfo.getId());
        setAttributeStocks();

    }

    /**
     * 获取最大值
     */
    private String getMaxPrice() {
        // Largest value in priceMap, seeded with the first entry; an empty map returns
        // getShowPrice(0).
        double tempPrice = 0;
        boolean first = true;
        for (String key : priceMap.keySet()) {
            if (first) {
                first = false;
                tempPrice = priceMap.get(key);
                continue;
            }
            double price = priceMap.get(key);
            if (price >= tempPrice) {
                tempPrice = price;
            }
        }
        return NumberUtils.getShowPrice(tempPrice);
    }

    /**
     * 获取最小值
     */
    private String getMinPrice() {
        // Smallest value in priceMap, seeded with the first entry; an empty map returns
        // getShowPrice(0).
        double tempPrice = 0;
        boolean first = true;
        for (String key : priceMap.keySet()) {
            if (first) {
                first = false;
                tempPrice = priceMap.get(key);
                continue;
            }
            double price = priceMap.get(key);
            if (price <= tempPrice) {
                tempPrice = price;
            }
        }
        return NumberUtils.getShowPrice(tempPrice);
    }

    /**
     * 商品促销信息设置
     */
    private void setPromotionMsg() {
        // A discount price other than -1 always shows the limit text. Otherwise an intensity of
        // "10" or "0" hides the promotion row, and any other intensity shows it. ChagedRemind runs
        // this again after a check may have changed those fields.
        if (goodsInfo.getDiscountPrice() != -1) {

            setLimitWidget();
        } else {
            if (!(goodsInfo.getIntensity().equals(10 + "")))// 10表示 无折扣
            {
                if (goodsInfo.getIntensity().equals(0 + "")) {
                    rl_promotion_detail.setVisibility(View.GONE);
                } else {

                    setLimitWidget();
                }
            } else {
                rl_promotion_detail.setVisibility(View.GONE);
            }

        }

    }

    // 特价商品展示
    private void setLimitWidget() {
        // Builds the promotion line and hides the stock text. A per-person limit of 0 or less
        // reads as unlimited. The remaining promotional count is the stock when no total limit is
        // set; otherwise it is limitBuyTotal minus surplusLimitBuyTotal, so 100 and 30 give 70.
        String limitBuyEacheMsg;
        String limitTotalMsg;
        String limitMsg;
        int limitBuyEach = goodsInfo.getLimitBuyEach();
        if (limitBuyEach <= 0) {
            limitBuyEacheMsg = "不限购,";
        } else {
            limitBuyEacheMsg = "每人限购" + limitBuyEach + "件,";
        }
        int limitBuyTotalReset;
        if (goodsInfo.getLimitBuyTotal() <= 0) {
            limitBuyTotalReset = goodsInfo.getStock();
        } else {
            limitBuyTotalReset = goodsInfo.getLimitBuyTotal()
                    - goodsInfo.getSurplusLimitBuyTotal();
        }
        inventory.setVisibility(View.GONE);
        limitTotalMsg = "还剩" + limitBuyTotalReset + "件参与促销，抓紧机会哦~";
        limitMsg = limitBuyEacheMsg + limitTotalMsg;
        rl_promotion_detail.setVisibility(View.VISIBLE);
        tv_promotion_detail.setText(limitMsg);
    }

    /**
     * 初始化轮播图片
     */
    private void initGallery() {
        // The gallery is created only once; the gallery == null guard stops later calls from
        // adding a second view. It needs Pictures, the item and a non-null commodityId.
        if ((Pictures != null) && (goodsInfo != null) && (commodityId != null)
                && (gallery == null)) {
            gallery = new TopGallery(this, picture_gray, Pictures);
            picture_shell.addView(gallery.getView());
        }
    }

    private void handleAttribute() {
        // Builds conditionMap from the item's flat attribute list for the plain popup. Each name
        // maps to its distinct non-empty values in first-seen order: (Size,M), (Size,L),
        // (Color,Red) give {Size=[M, L], Color=[Red]}. A name with only empty values keeps a null
        // list.
        List<MyComAttibutes> comAttibutesList = goodsInfo.getComAttibutes();
        if ((comAttibutesList == null) || (comAttibutesList.size() == 0))
            return;

        for (int j = 0; j < comAttibutesList.size(); j++) {

            MyComAttibutes comAttibutes = comAttibutesList.get(j);
            ConditionType condition = new ConditionType();
            String key = comAttibutes.getAttribute();
            String sec = comAttibutes.getSecondAttribute();
            if (j == 0) {
                condition.condition1 = sec;
            }
            if (j == 1) {
                condition.condition2 = sec;
            }
            if (!conditionMap.containsKey(key)) {
                conditionMap.put(key, null);
            }

            Set<String> keys = conditionMap.keySet();

            for (String attributeName : keys) {
                List<String> colorList = new ArrayList<String>();
                // Only the entry for this attribute's name changes. A new value is appended to an
                // existing list, and a null list is replaced by a one-element list.
                if ((attributeName.equals(key)) && (!TextUtils.isEmpty(sec))) {
                    if (!colorList.contains(sec)) {
                        colorList.add(sec);

                        if ((conditionMap.get(attributeName) != null)
                                && (!conditionMap.get(attributeName).contains(sec))) {
                            conditionMap.get(attributeName).addAll(colorList);
                        } else {
                            if (conditionMap.get(attributeName) == null) {
                                conditionMap.put(attributeName, colorList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建商品的属性集合
     */
    private void setGoodsAttribute() {
        // Converts every spec's price to its discounted real price and records it in priceMap.
        // Specs with stock above 0 also add their values to conditionMap, the same way
        // handleAttribute does. They are stored in queryIdByMyComAttibutes under first value plus
        // second value, for example "MRed". Sold-out specs never become selectable.
        List<CommodityStocks> commodityStocksList = goodsInfo.getCommodityStocks();
        for (CommodityStocks commodityStocksItem : commodityStocksList) {

            List<MyComAttibutes> comAttrList = commodityStocksItem.getComAttribute();
            commodityStocksItem.setRealPrice(goodsInfo.getDiscountPrice(), goodsInfo.getIntensity());
            ConditionType condition = new ConditionType();
            // The backup must read the price before it is overwritten with the real price.
            commodityStocksItem.setPriceBackUp(commodityStocksItem.getPrice()); // 备份原价
            commodityStocksItem.setPrice(commodityStocksItem.getRealPrice());// 价格变为按折扣的实际价格

            priceMap.put(commodityStocksItem.getId(), commodityStocksItem.getPrice());

            int stock = commodityStocksItem.getStock();
            if (stock > 0) {

                for (int j = 0; j < comAttrList.size(); j++) {
                    MyComAttibutes comAttibutes = comAttrList.get(j);

                    String key = comAttibutes.getAttribute();
                    String sec = comAttibutes.getSecondAttribute();
                    if (j == 0) {
                        condition.condition1 = sec;
                    }
                    if (j == 1) {
                        condition.condition2 = sec;
                    }
                    if (!conditionMap.containsKey(key)) {
                        conditionMap.put(key, null);
                    }

                    Set<String> keys = conditionMap.keySet();

                    for (String attributeName : keys) {
                        List<String> colorList = new ArrayList<String>();
                        if ((attributeName.equals(key)) && (!TextUtils.isEmpty(sec))) {
                            if (!colorList.contains(sec)) {
                                colorList.add(sec);

                                if ((conditionMap.get(attributeName) != null)
                                        && (!conditionMap.get(attributeName).contains(sec))) {
                                    conditionMap.get(attributeName).addAll(colorList);
                                } else {
                                    if (conditionMap.get(attributeName) == null) {
                                        conditionMap.put(attributeName, colorList);
                                    }
                                }
                            }
                        }
                    }

                }
                // The key joins the first and second values, the same joins getAttrValue tries.
                queryIdByMyComAttibutes.put(condition.condition1 + condition.condition2,
                        commodityStocksItem);
            }

        }

    }

    /**
     * 属性规格选择设置
     */
    private void setAttribute() {
        // Groups consecutive attributes that share a name for the chip display: Size M, Size L,
        // Color Red give [[M, L], [Red]]. A name that reappears after a different name starts a
        // new group.
        List<MyComAttibutes> ComAttibutes = goodsInfo.getComAttibutes();
        List<List<MyComAttibutes>> classify = new ArrayList<List<MyComAttibutes>>();
        if (!("".equals(ComAttibutes)) && (ComAttibutes != null)) {
            List<MyComAttibutes> comAttibutesobj = new ArrayList<MyComAttibutes>();
            for (int i = 0; i < ComAttibutes.size(); i++) {

                if (i == 0) {
                    if ((ComAttibutes != null) && (ComAttibutes.size() > 0)) {
                        comAttibutesobj.add(ComAttibutes.get(i));
                    }
                } else {
                    MyComAttibutes attibutesCurr = ComAttibutes.get(i);
                    MyComAttibutes attibutesLast = ComAttibutes.get(i - 1);
                    if (attibutesCurr.getAttribute().equals(
                            attibutesLast.getAttribute())) {
                        comAttibutesobj.add(attibutesCurr);
                    } else {
                        classify.add(comAttibutesobj);
                        comAttibutesobj = new ArrayList<MyComAttibutes>();
                        comAttibutesobj.add(attibutesCurr);
                    }
                }

            }
            if (comAttibutesobj.size() > 0) {
                classify.add(comAttibutesobj);
            }
        }
        initAttribute(classify);
    }

    /**
     * 属性规格选择设置
     */
    private void setAttributeStocks() {
        // One chip group per conditionMap entry, in HashMap order. Null lists are passed on, and
        // initAttributeStocks skips them.
        List<List<String>> classify = new ArrayList<List<String>>();
        for (String attributeName : conditionMap.keySet()) {
            classify.add(conditionMap.get(attributeName));
        }
        initAttributeStocks(classify);
    }

    /**
     * 初始化属性规格
     *
     * @param classify
     */
    private void initAttribute(List<List<MyComAttibutes>> classify) {
        // Adds one PredicateLayout of value chips per group to attibutes_la, places the single
        // divider after the first group when there are several, then scrolls to the top.
        boolean line_flag = true;
        if (!("".equals(classify)) && (classify != null)) {

            for (int i = 0; i < classify.size(); i++) {
                List<MyComAttibutes> list = classify.get(i);
                PredicateLayout view = (PredicateLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.goods_attibutes_item, null);
                for (int j = 0; j < list.size(); j++) {
                    MyComAttibutes attribute = list.get(j);
                    if (attribute != null) {
                        View tview = LayoutInflater.from(mContext).inflate(R.layout.attibutes,
                                null);
                        TextView name = (TextView) tview.findViewById(R.id.item);
                        name.setText(attribute.getSecondAttribute());
                        view.addView(tview);
                    }
                }

                attibutes_la.addView(view);
                if ((classify.size() > 1) && (line_flag)) {
                    attibutes_la.addView(view_line);// 如果有相同属性包裹分割
                    line_flag = false;

                }
            }
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    // Same layout as initAttribute but for plain value lists; null groups and null values are
    // skipped.
    private void initAttributeStocks(List<List<String>> classify) {
        boolean line_flag = true;
        if (!("".equals(classify)) && (classify != null)) {

            for (int i = 0; i < classify.size(); i++) {
                List<String> list = classify.get(i);
                if (list != null) {
                    PredicateLayout view = (PredicateLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.goods_attibutes_item, null);

                    for (int j = 0; j < list.size(); j++) {
                        String value = list.get(j);
                        if (value != null) {
                            View tview = LayoutInflater.from(mContext).inflate(R.layout.attibutes,
                                    null);
                            TextView name = (TextView) tview.findViewById(R.id.item);

                            name.setText(value);
                            view.addView(tview);
                        }
                    }

                    attibutes_la.addView(view);
                    if ((classify.size() > 1) && (line_flag)) {
                        attibutes_la.addView(view_line);// 如果有相同属性包裹分割
                        line_flag = false;

                    }
                }
            }
            scrollView.fullScroll(ScrollView.FOCUS_UP);

        }
    }

    private void toGoodsInfo() {
        // A checkType of 0 stops the scroll listener from loading comments.
        checkType = 0;

        loadingLayout.setVisibility(View.GONE);// 隐藏评论加载提示
        setGoodsDetailsTabSelected(true);

        webview.setVisibility(View.VISIBLE);
        containerLinearLayout.setVisibility(View.GONE);
        noCommentTV.setVisibility(View.GONE);

    }

    private void toGoodsComment() {
        // Comment tab: with count "0" only the empty message shows and nothing is requested;
        // otherwise the first page is requested.
        checkType = 1;

        setGoodsDetailsTabSelected(false);

        webview.setVisibility(View.GONE);
        // 判断是否有评论
        if ("0".equals(count)) {
            noCommentTV.setVisibility(View.VISIBLE);
            containerLinearLayout.setVisibility(View.GONE);
        } else {
            noCommentTV.setVisibility(View.GONE);// 暂无评论
            containerLinearLayout.setVisibility(View.VISIBLE);
            getCommentData();

        }

    }

    private void setGoodsDetailsTabSelected(boolean isSelected) {
        tab_goods_details.setSelected(isSelected);
        to_comment.setSelected(!isSelected);
    }

    private void getCommentData() {
        // isLoadComment blocks a second request until case 12 (or 34) of onSuccess or onError
        // clears it. The page number is sent first, then incremented.
        if (!isLoadComment) {
            isLoadComment = true;
            NetManager.selectReviewByCommodityId(mContext,
                    12, this, commodityId,
                    lastReviewTime, footerIndex++, LIST_PAGESIZE);
        }
    }

    // Appends one page of reviews below the existing ones. The cursor moves to the last review's
    // subTime, and a 1dp gray line separates the pages. Each review is inflated with its masked
    // name, its text with emoticons, the chosen spec, the time, the avatar and the replies.
    private void bindAdapter() {
        if ((reviewVo != null) && (reviewVo.size() > 0)) {
            lastReviewTime = reviewVo.get(reviewVo.size() - 1).getSubTime();// 用于搜索评论的分割
        } else {
            reviewVo = new ArrayList<ReviewByCommodityVo>();
        }
        if (containerLinearLayout.getChildCount() > 0) {
            TextView underline = new TextView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    CellphonePropertiesUtils.dp2Px(mContext, 1));
            underline.setLayoutParams(lp);
            underline.setBackgroundColor(getResources().getColor(R.color.gray_2));
            containerLinearLayout.addView(underline);
        }
        for (int index = 0; index < reviewVo.size(); index++) {
            ReviewByCommodityVo info = reviewVo.get(index);

            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.goods_comment_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);

            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.info = (TextView) convertView.findViewById(R.id.info);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code);
            viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
            viewHolder.details1 = (TextView) convertView.findViewById(R.id.details1);
            viewHolder.time1 = (TextView) convertView.findViewById(R.id.time1);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
            viewHolder.details2 = (TextView) convertView.findViewById(R.id.details2);
            viewHolder.time2 = (TextView) convertView.findViewById(R.id.time2);
            viewHolder.comment_la = (LinearLayout) convertView
                    .findViewById(R.id.comment_la);
            viewHolder.more = (Button) convertView.findViewById(R.id.more);
            viewHolder.replays_lb = (RelativeLayout) convertView
                    .findViewById(R.id.replays_lb);
            viewHolder.replays_la = (RelativeLayout) convertView
                    .findViewById(R.id.replays_la);
            viewHolder.more.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
            viewHolder.underline = (TextView) convertView.findViewById(R.id.underline);

            // Names are masked to the first character plus one '*' per remaining character, so
            // "abcd" shows "a***". Empty names, or the text "null", show an anonymous label.
            if (!(TextUtils.isEmpty(info.getName()))
                    && !"null".equals(info.getName())) {
                String name = info.getName();
                int size = name.length();
                String first = name.substring(0, 1);
                for (int i = 0; i < (size - 1); i++) {
                    first += "*";
                }
                viewHolder.name.setText(first);
            } else {
                viewHolder.name.setText("匿名用户");
            }
            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(mContext, info.getDetails());
            viewHolder.info.setText(spannableString);

            // Review spec text "size,color" is shown as "size |color", with "null" sides dropped:
            // "M,Red" gives "M |Red", "null,Red" gives "Red", ",Red" gives "Red" and "M," gives
            // "M".
            String selectSize = info.getSize();
            if (!TextUtils.isEmpty(selectSize)) {
                String[] selects = selectSize.split(",");
                String selectResult = "";
                if ((selects != null) && (selects.length > 0)) {

                    int j;
                    for (j = 0; j < selectSize.length(); j++) {
                        if (selectSize.charAt(j) == ',') {
                            break;
                        }
                    }// 查找第一个逗号的位置
                    if (j == 0) {
                        selectResult += selects[1];
                    } else if (j == (selectSize.length() - 1)) {
                        selectResult += selects[0];
                    } else {// 有分隔
                        if (!"null".equals(selects[0])) {
                            selectResult += selects[0];
                        }
                        if (!"null".equals(selects[0])
                                && !"null".equals(selects[1])) {
                            selectResult += " |";
                        }
                        if (!"null".equals(selects[1])) {
                            selectResult += selects[1];
                        }
                    }
                }
                viewHolder.code.setText(selectResult);
            }

            viewHolder.time.setText(info.getShowTime());
            if (TextUtils.isEmpty(info.getUserHead())
                    || "null".equals(info.getUserHead())) {
                viewHolder.pic.setImageResource(R.drawable.user_my);
            } else {
                ImageLoader.load(mContext, viewHolder.pic,
                        info.getUserHead(), R.drawable.user_my);
            }

            // The first two replies fill the fixed rows. Third and later replies are inflated into
            // comment_la, which stays hidden until the more button reveals it; that button shows
            // for three or more replies when the review is not open. Reply names are masked like
            // reviewer names, except the literal merchant label and, for later replies, a replyer
            // id equal to the app id.
            List<MyReplays> Replays = info.getReplays();
            if ((Replays != null) && (Replays.size() > 0)) {
                int size = Replays.size();
                if (size >= 3) {// 超过两条回复
                    if (!info.isOpen()) {
                        viewHolder.more.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.more.setVisibility(View.GONE);
                    }
                }
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        if ((Replays.get(i) != null)
                                && !"".equals(Replays.get(i))) {
                            SpannableString spannableString1 = FaceConversionUtil
                                    .getInstace().getExpressionString(
                                            mContext,
                                            Replays.get(i).getDetails());
                            viewHolder.details1.setText(spannableString1);
                            viewHolder.time1.setText(Replays.get(i).getShowTime());
                            String replyerName = Replays.get(i).getReplyerName();
                            if (!TextUtils.isEmpty(replyerName)
                                    && !"null".equals(replyerName)) {
                                if (!("商家".equals(replyerName))) {
                                    int nameLength = replyerName.length();
                                    String first = replyerName.substring(0, 1);
                                    for (int j = 0; j < (nameLength - 1); j++) {
                                        first += "*";
                                    }
                                    viewHolder.name1.setText(first + ":");
                                } else {
                                    viewHolder.name1.setText(replyerName + ":");
                                }
                            } else {
                                viewHolder.name1.setText("匿名用户:");
                            }
                        } else {
                            viewHolder.details1.setVisibility(View.GONE);
                            viewHolder.name1.setVisibility(View.GONE);
                            viewHolder.time1.setVisibility(View.GONE);
                        }
                    } else {
                        if (i == 1) {
                            if ((Replays.get(i) != null)
                                    && !"".equals(Replays.get(i))) {
                                String replyerName = Replays.get(i).getReplyerName();
                                if (!(TextUtils.isEmpty(replyerName)) && !"null".equals(replyerName)) {

                                    if (!("商家".equals(replyerName))) {
                                        int nameLength = replyerName.length();
                                        String first = replyerName.substring(0, 1);
                                        for (int j = 0; j < (nameLength - 1); j++) {
                                            first += "*";
                                        }
                                        viewHolder.name2.setText(first + ":");
                                    } else {
                                        viewHolder.name2.setText(replyerName + ":");
                                    }
                                } else {
                                    viewHolder.name2.setText("匿名用户:");

                                }
                                SpannableString spannableString2 = FaceConversionUtil
                                        .getInstace().getExpressionString(mContext, Replays.get(i).getDetails());

                                viewHolder.details2.setText(spannableString2);
                                viewHolder.time2.setText(Replays.get(i).getShowTime());
                            } else {
                                viewHolder.details2.setVisibility(View.GONE);
                                viewHolder.name2.setVisibility(View.GONE);
                                viewHolder.time2.setVisibility(View.GONE);
                                viewHolder.comment_la.setVisibility(View.GONE);
                                viewHolder.replays_lb.setVisibility(View.GONE);
                            }

                        } else {
                            MyReplays myReplays = Replays.get(i);
                            View view = LayoutInflater.from(mContext).inflate(
                                    R.layout.replays_item, null);
                            TextView name = (TextView) view
                                    .findViewById(R.id.name);
                            TextView details = (TextView) view
                                    .findViewById(R.id.details);
                            TextView time = (TextView) view
                                    .findViewById(R.id.time);

                            String replyerName = myReplays.getReplyerName();
                            if (!TextUtils.isEmpty(replyerName)
                                    && !"null".equals(replyerName)) {
                                if (AppSystem.getInstance().getAppId()
                                        .equals(myReplays.getReplyerId())) {
                                    name.setText("商家:");
                                } else {
                                    if (!("商家".equals(replyerName))) {
                                        int nameLength = replyerName.length();
                                        String first = replyerName.substring(0, 1);
                                        for (int j = 0; j < (nameLength - 1); j++) {
                                            first += "*";
                                        }
                                        name.setText(first + ":");
                                    } else {
                                        name.setText(replyerName + ":");
                                    }
                                }
                            } else {
                                name.setText("匿名用户:");
                            }
                            SpannableString spannableString3 = FaceConversionUtil
                                    .getInstace().getExpressionString(mContext,
                                            myReplays.getDetails());

                            details.setText(spannableString3);
                            time.setText(myReplays.getShowTime());
                            viewHolder.comment_la.addView(view);
                            viewHolder.comment_la.setVisibility(View.GONE);
                        }

                    }

                }
            } else {
                // No replies: every reply row is hidden.
                viewHolder.details1.setVisibility(View.GONE);
                viewHolder.name1.setVisibility(View.GONE);
                viewHolder.time1.setVisibility(View.GONE);
                viewHolder.details2.setVisibility(View.GONE);
                viewHolder.name2.setVisibility(View.GONE);
                viewHolder.time2.setVisibility(View.GONE);
                viewHolder.comment_la.setVisibility(View.GONE);
                viewHolder.replays_la.setVisibility(View.GONE);
                viewHolder.replays_lb.setVisibility(View.GONE);
            }

            viewHolder.more.setOnClickListener(new OnButtonMoreListener(
                    viewHolder.more, viewHolder.comment_la));
            // 去除最后一条下划线
            if (index == (reviewVo.size() - 1)) {
                viewHolder.underline.setVisibility(View.GONE);
            }

            containerLinearLayout.addView(convertView);
        }
    }

    /**
     * 动态获取商品交易价格
     *
     * @param newPrice
     * @param oldPrice
     */
    public void setSharePrice(double newPrice, double oldPrice) {
        // Tracks the lowest positive checked price. The first call seeds it without touching the
        // old price. Later calls replace it only with a lower positive price, and take the old
        // price if that is positive. (30, 40) then (25, 35) leave 25 and 35, and a following (28,
        // 38) changes nothing.
        if (checkgoodsMinRealPrice == 0) {

            checkgoodsMinRealPrice = newPrice;
        } else {
            if ((newPrice > 0) && (newPrice < checkgoodsMinRealPrice)) {

                checkgoodsMinRealPrice = newPrice;
                if (oldPrice > 0) {
                    checkgoodsMinOldPrice = oldPrice;
                }
            }

        }

    }

    // Reveals one review's hidden extra replies and hides its more button; each review gets its
    // own instance bound to its own views.
    class OnButtonMoreListener implements View.OnClickListener {
        Button more;
        LinearLayout comment_la;

        public OnButtonMoreListener(Button more, LinearLayout comment_la) {
            this.more = more;
            this.comment_la = comment_la;
        }

        @Override
        public void onClick(View arg0) {
            more.setVisibility(View.GONE);
            comment_la.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Describe 检验商品的有效性,并比较捆绑优惠更新商品
     */
    private void checkDiscoutCommodity(List<CheckPromotion> list) {
        // Compares each checked item with the local copy in map and records the differences in a
        // CartItemChageDTO. It records a switch to state 1, a stock of 0 or one below the chosen
        // quantity, and a price that differs from the local one. An empty price aborts the whole
        // check with a toast. ChagedRemind then decides whether to open the order page.
        for (int i = 0; i < list.size(); i++) {
            CheckPromotion checkPromotion = list.get(i); // 为后台传回的数据
            CartItemChageDTO changeItem = new CartItemChageDTO(); // 分类后存放在map集合
            // 更新商品的状态
            if ((checkPromotion.getState() != map.get(checkPromotion.getId())
                    .getState())) // 首先比较商品的状态前后是否一致(true为没变),false为状态改变
            {
                // Only a change to state 1 is recorded.
                if (checkPromotion.getState() == 1) {
                    changeItem.setStateChageMsg("1");
                    BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("商品已下架");
                    map.get(checkPromotion.getId()).setState(1);
                }
            }

            // 更新库存
            if (checkPromotion.getStock() == 0) {// 说明商品已售完
                // A stock of 0 is reported as sold out when there is no per-person limit, and as
                // the limit reached when there is one.
                if (checkPromotion.getLimitBuyEach() <= 0) {
                    changeItem.setStockChageMsg("商品已售完");
                } else {
                    changeItem.setStockChageMsg("您已达到限购数量");
                }
            } else {
                if (checkPromotion.getStock() > 0) {
                    // A positive stock becomes maxBuy for the order page. A quantity above it is
                    // flagged, with wording chosen by whether a per-person limit exists: a stock
                    // of 2 with a quantity of 3 is flagged.
                    maxBuy = checkPromotion.getStock();

                    Integer commodityNum = map.get(checkPromotion.getId()).getCommodityNumber();
                    if (checkPromotion.getLimitBuyEach() <= 0) { // true表示不限购
                        if (commodityNum > checkPromotion.getStock()) { // 说明您购买的数量超过了库存数量
                            changeItem.setStockChageMsg("您购买的数量超过了库存");
                        }
                    } else {
                        if (commodityNum > checkPromotion.getStock()) { // 说明您购买的数量超过了限购数量
                            changeItem.setStockChageMsg("您购买的数量超过了限购数量");

                        }
                    }
                }
            }

            // The local price is the item's real price, or the selected spec's price, which
            // setGoodsAttribute already replaced with the discounted value.
            String oldPrice = map.get(checkPromotion.getId()).getRealPrice();// 默认价格

            // 首先比较属性价格和原价是否一致
            CommodityStocks stock = getAttrValue();

            if (stock != null) {
                oldPrice = stock.getPrice() + "";
            }

            // 比较商品新老价格是否一致
            String newPrice = checkPromotion.getPrice(); // 根据商品属性对应的id拿到折后价格
            if (TextUtils.isEmpty(newPrice) || TextUtils.isEmpty(oldPrice)) {
                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("校验出错");
                return;
            }
            double newPriceDouble = NumberUtils.strToDoulbe(newPrice);
            double oldPriceDouble = NumberUtils.strToDoulbe(oldPrice);

            // The checked prices are recorded for the share text before the comparison below.
            setSharePrice(newPriceDouble, oldPriceDouble);
            if ((newPriceDouble != oldPriceDouble)) {
                // A discount price other than -1 is copied to the item and its price shown.
                // Otherwise a new intensity other than 0 and 10 is copied and its price shown,
                // while an unchanged intensity records nothing.
                if (checkPromotion.getDiscountPrice() != -1) {
                    map.get(checkPromotion.getId()).setDiscountPrice(
                            checkPromotion.getDiscountPrice());
                    changeItem.setPriceChageMsg("￥" + checkPromotion.getPrice());
                } else {
                    if (!(checkPromotion.getIntensity().equals(0 + ""))
                            && !(checkPromotion.getIntensity().equals(10 + ""))) { // 0和10表示不折扣
                        if (!map.get(checkPromotion.getId()).getIntensity()
                                .equals(checkPromotion.getIntensity())) {
                            map.get(checkPromotion.getId()).setIntensity(
                                    checkPromotion.getIntensity());
                            changeItem.setPriceChageMsg("￥" + checkPromotion.getPrice());
                        }

                    } else {
                        // Without a discount the new price is written into the item, the matching
                        // spec and priceMap; for an item with specs the marker text makes
                        // ChagedRemind redraw the range instead of showing a single price.
                        map.get(checkPromotion.getId()).setPrice(checkPromotion.getPrice());
                        List<CommodityStocks> commodityStocks = goodsInfo.getCommodityStocks();
                        if (commodityStocks != null) {
                            for (CommodityStocks commodityStock : commodityStocks) {
                                if (commodityStock.getId().equals(checkPromotion.getCommodityStockId())) {
                                    commodityStock.setPrice(Double.valueOf(checkPromotion.getPrice()));
                                    priceMap.put(checkPromotion.getCommodityStockId(),
                                            Double.valueOf(checkPromotion.getPrice()));
                                }
                            }
                            changeItem.setPriceChageMsg("价格属性变化");
                        } else {
                            changeItem.setPriceChageMsg("￥" + checkPromotion.getPrice());
                        }

                    }
                }

            }

            // One entry per checked id. An item without changes still gets an empty DTO, which
            // ChagedRemind passes over.
            check_map.put(checkPromotion.getId(), changeItem);
        }
        ChagedRemind(check_map);
    }

    /**
     * @Describe 提示接口
     */
    public void ChagedRemind(Map<String, CartItemChageDTO> check_map) {
        // Shows each recorded change and clears it after use. A stock message also replaces the
        // stock text. A price message updates the header, and the range marker recomputes the min
        // and max from priceMap. A state of "1" reports the item off the shelf. Any change blocks
        // ordering and closes the popup; with none, startOrderActivity runs.
        boolean checkFlag = true; // 说明商品不存在信息的改变，允许生成订单
        Iterator<String> iterator = check_map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CartItemChageDTO itemChageDTO = check_map.get(key);
            if (itemChageDTO.getStockChageMsg() != null) {
                inventory.setText(itemChageDTO.getStockChageMsg());
                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort(
                        itemChageDTO.getStockChageMsg());
                itemChageDTO.setStockChageMsg(null);
                checkFlag = false;
            }
            if (itemChageDTO.getPriceChageMsg() != null) {
                BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("价格发生了改变");
                if ("价格属性变化".equals(itemChageDTO.getPriceChageMsg())) {
                    if (getMinPrice().equals(getMaxPrice())) {
                        price.setText("￥" + getMinPrice());
                    } else {
                        price.setText("￥" + getMinPrice() + "-" + getMaxPrice());
                    }

                } else {
                    price.setText(itemChageDTO.getPriceChageMsg());

                }
                itemChageDTO.setPriceChageMsg(null);
                checkFlag = false;
            }
            if (itemChageDTO.getStateChageMsg() != null) {
                if (itemChageDTO.getStateChageMsg().equals("1")) {
                    BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("商品已经下架");
                    checkFlag = false;
                    itemChageDTO.setStateChageMsg(null);
                }
            }
        }
        setPromotionMsg();
        if (checkFlag) {
            startOrderActivity();
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        }
    }

    /**
     * @注释 ： 收藏加法
     */
    private void addCollect() {
        // Updates the local count only; the server's value is not reread.
        CollectNum++;
        collect.setText(CollectNum + "人收藏");
    }

    /**
     * @注释 ： 收藏减法
     */
    private void subtractCollect() {
        CollectNum--;
        collect.setText(CollectNum + "人收藏");
    }


    // Bound in getViews; its visibility follows the crowdfund state.
    private ImageView crowdfundIcon;

    @Override
    public void crowdfundStateNotify(int state) {
        // Same rule as showCrowdfundIcon: state 0 shows the icon, and anything else hides it.
        if (state == 0) {
            showCrowdfundingIcon(View.VISIBLE);
        } else {
            showCrowdfundingIcon(View.GONE);
        }
    }

    // Views of one inflated review row. It is stored as the row's tag, but rows are never reused,
    // because bindAdapter inflates a new one per review.
    class ViewHolder {
        ImageView pic;
        TextView name, info, time, code;
        TextView name1, details1, time1;
        TextView name2, details2, time2;
        Button more;
        LinearLayout comment_la;
        RelativeLayout replays_lb, replays_la;
        TextView underline;
    }
}
