/*
 * Builds and submits an order, either for one product opened from its detail screen or for the
 * checked shopping-cart items passed in the intent; orderSourceType picks the branch everywhere.
 * onCreate runs getViews, which reads the extras and derives name, size, color and unit price,
 * then setViews, setListeners and getData. The address reply (request 28) picks an address and
 * starts the freight query (51), whose reply rewrites the displayed total. Submitting (20) reads
 * that displayed total back, and success opens the payment screen. A separate async task loads
 * crowdfunding data and drives the share-point banner. The quantity watcher, res, intensityPrice
 * and av are the state these steps share.
 */
package com.pelmedor.business.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.util.LogUtil;
import com.pelmedor.business.activity.my.OrderAddressActivity;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.core.Session;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.ConcurrenceExcutorManager;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.utils.AddressUtils;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.AddressVo;
import com.pelmedor.business.vo.CalFreight;
import com.pelmedor.business.vo.CommodityDetail;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.CommodityStocks;
import com.pelmedor.business.vo.CrowdfundingBuyReqDTO;
import com.pelmedor.business.vo.CrowdfundingBuyResDTO;
import com.pelmedor.business.vo.FreightRes;
import com.pelmedor.business.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.vo.MyorderSDTO;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;
import com.pelmedor.business.vo.ResponseErrorMessage;
import com.pelmedor.business.vo.UserCrowdfundingBuyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GoodsOrderCreateActivity
 * @Description:商品下单界面
 */
public class GoodsOrderCreateActivity extends BaseCollectActivity implements InitViews, IRequestListener,
        View.OnClickListener {

    /**
     * Set to the activity itself in onCreate before anything else runs, and used for toasts,
     * intents, preferences and NetManager calls.
     */
    private Context mContext;
    // 购物车里勾选的商品列表
    List<CommodityListVo> shopVo = new ArrayList<CommodityListVo>();
    // 增加/减少/提交 按钮
    private Button addGoods, cutGoods, submitOrder;
    // 顶部返回图标
    private ImageButton imgButton;
    // 顶部标题
    private TextView tvTitle;
    /**
     * Read from the intent in getViews, defaulting to FROM_GOODS_DETAIL. setViews,
     * queryFreightData, submitOrder and updateCommodityPrice all branch on it: the detail value
     * means one editable item, FROM_SHOPPING_CART means a fixed list with a precomputed total.
     */
    private int orderSourceType;// 判断是不是立即购买

    // 商品数量编辑框
    private EditText goodsNumber;
    // 商品下单这个布局对应不同的数据
    private LinearLayout address, addressInfo, noAddressInfo, orderCreate1;
    // 商品名字
    private TextView goodsName;
    // 商品颜色
    private TextView goodsColor;
    // 商品尺寸
    private TextView goodsSize;
    // 商品单价
    private TextView goodsUnitPrice;
    // 商品总价
    private TextView goodsTotalPrice;
    // 进度Bar
    private RelativeLayout progressBar;
    // 收件人姓名
    private TextView recipientName;
    // 收件人电话
    private TextView recipientPhoneNum;
    // 收件人邮编
    private TextView recipientZipCode;
    // 收件人详细地址
    private TextView recipientAddressDetail;
    // 发票额布局
    private RelativeLayout invoiceLayout;
    // 不开发票
    private TextView invoice;
    // 备注信息
    private EditText remarkInfo;
    // 存储地址的列表
    ArrayList<AddressVo> addVo;
    // 选择第几个地址
    private AddressVo av;
    // 当前商品颜色，尺寸，价格，数量，名字
    private String color;
    /**
     * Filled only in detail mode while getViews splits the item's size string; it stays null when
     * that part is missing or holds the text "null".
     */
    private String size;
    /**
     * Unit price as text, set only in detail mode from the current stock's price or, without a
     * stock, the item's real price. setViews shows prices only when this and num are non-empty.
     */
    private String price = null;
    /**
     * Initial quantity, built from the item's commodity number in getViews and written into the
     * quantity box by setViews.
     */
    private String num;
    private String name;

    // 传进来的商品列表中的信息
    private CommodityListVo info;
    // 商品单价
    private double intensityPrice;
    // 总价
    private double totalPrice;
    private TextView freight;
    /**
     * Last freight reply. It stays null until request 51 returns, and the quantity watcher then
     * adds its freight to each recomputed total.
     */
    private FreightRes res;
    /**
     * Province of the chosen address; it is the destination handed to queryFreightData.
     */
    private String currentProvince;
    // 众筹
    private RelativeLayout crowdfundRL;
    private TextView lookCrowdfundDetails;
    private TextView crowdfundingInfo;
    /**
     * Kept only when the crowdfunding reply reports an active campaign; while it is null the
     * quantity watcher skips the share-point recompute.
     */
    private CrowdfundingBuyResDTO crowdfundingBuyResDTO;

    // 文本框的监听
    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (intensityPrice != 0) {
                double f = 0.0;
                if (res != null) {
                    f = res.getFreight();
                }
                // An empty box is priced as one item, the same as "1", so clearing the box shows
                // unit price plus freight.
                if (TextUtils.isEmpty(s) || "1".equals(s.toString())) {

                    if (crowdfundingBuyResDTO != null) {
                        computeUserCrowdfundingBuy(intensityPrice, crowdfundingBuyResDTO);
                    }

                    goodsTotalPrice.setText("\uffe5"
                            + NumberUtils.getShowPrice((intensityPrice + f)));
                } else {

                    if (crowdfundingBuyResDTO != null) {
                        // The share-point banner is recomputed from the goods subtotal without
                        // freight, matching the value getUserCrowdfundingBuy passes.
                        computeUserCrowdfundingBuy(intensityPrice
                                * Integer.valueOf(s.toString()), crowdfundingBuyResDTO);
                    }

                    goodsTotalPrice.setText("\uffe5"
                            + NumberUtils.getShowPrice((intensityPrice
                                    * Integer.valueOf(s.toString()) + f)));
                }

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Holds the MyorderSDTO that submitOrder builds. onSuccess case 20 adds the freight to its
     * price and passes it to the payment screen.
     */
    private Order order = new Order();




    /** 不设要发票，代表其类型号是0 */
    private int invoiceType = CommonData.INVOICE_NO;
    /**
     * Empty until the invoice screen returns. It is sent with the order and handed back to that
     * screen so it can show the current choice.
     */
    private String invoiceTitle = "";

    /**
     * The order of calls matters. getViews must run first because it reads the intent and derives
     * the fields that setViews displays. setListeners comes after setViews, so writing the initial
     * quantity does not fire the watcher. getData starts the address request last, once every view
     * it fills exists.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Registers the activity with Session; the back button closes it again through
        // Session.finishActivity.
        Session.addActivity(this);

        this.setContentView(R.layout.order_create);
        getViews();
        setViews();
        setListeners();
        getData();
    }

    /**
     * Besides finding views, it reads the intent extras and, in detail mode, derives name, size,
     * color, quantity and unit price from the first item and starts the crowdfunding query.
     */
    public void getViews() {
        imgButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        addGoods = (Button) findViewById(R.id.add_goods);
        cutGoods = (Button) findViewById(R.id.cut_goods);
        goodsNumber = (EditText) findViewById(R.id.goods_num);
        orderCreate1 = (LinearLayout) findViewById(R.id.order_create1);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsColor = (TextView) findViewById(R.id.goods_color);
        goodsSize = (TextView) findViewById(R.id.goods_size);
        goodsUnitPrice = (TextView) findViewById(R.id.goods_unit_price);
        goodsTotalPrice = (TextView) findViewById(R.id.goods_total_price);
        NumberUtils.setRMBShow(mContext, goodsTotalPrice);
        progressBar = (RelativeLayout) findViewById(R.id.progressbar);
        address = (LinearLayout) findViewById(R.id.address_item);
        address.setClickable(false);
        addressInfo = (LinearLayout) findViewById(R.id.address_info);
        recipientName = (TextView) address.findViewById(R.id.name);
        recipientPhoneNum = (TextView) address.findViewById(R.id.phone_num);
        recipientZipCode = (TextView) address.findViewById(R.id.zip_code);
        recipientAddressDetail = (TextView) address.findViewById(R.id.address_detail);
        noAddressInfo = (LinearLayout) address.findViewById(R.id.no_address_info);
        invoiceLayout = (RelativeLayout) findViewById(R.id.invoice_layout);
        invoice = (TextView) findViewById(R.id.invoice);
        remarkInfo = (EditText) findViewById(R.id.remark_info);
        submitOrder = (Button) findViewById(R.id.submit_order);
        // 获取传参
        Intent intent = getIntent();
        // The key "orderSourceType" must match what the caller put; an absent extra means a
        // detail-page purchase.
        orderSourceType = intent.getIntExtra("orderSourceType", CommonData.FROM_GOODS_DETAIL);
        // This replaces the empty list from the field initializer, so shopVo is null when the
        // caller passed no list; later code checks for null.
        shopVo = (List<CommodityListVo>) intent.getSerializableExtra("shopVo");

        // The cart total arrives boxed as a Double and is left at 0 when absent. It is shown by
        // setViews and is the base that updateCommodityPrice adds freight to.
        Serializable totalPriceExtra = intent.getSerializableExtra("totalPrice");
        if (totalPriceExtra != null) {
            totalPrice = (Double) totalPriceExtra;
        }
        freight = (TextView) findViewById(R.id.goods_freight_total_price);
        NumberUtils.setRMBShow(mContext, freight);
        if (shopVo != null) {
            // Only the first item is read here. In detail mode the list holds the single product
            // being bought.
            info = shopVo.get(0);
            if (orderSourceType == CommonData.FROM_GOODS_DETAIL) {
                // The request is only queued here. Its reply arrives later and reads the quantity
                // box, which by then holds the value written by setViews.
                getUserCrowdfundingBuy();
                if (info != null) {

                    name = info.getName();
                    // 商品颜色和尺寸
                    String selectSize = info.getSize();
                    if (selectSize != null) {
                        String[] selects = selectSize.split(",");
                        if (selects != null && selects.length > 0) {
                            int index = 0;
                            for (; index < selectSize.length(); index++) {
                                if (selectSize.charAt(index) == ',') {
                                    break;
                                }
                            }
                            if (index == 0) {// 尺寸没有
                                color = selects[1];
                            } else if (index == selectSize.length() - 1) {// 颜色没有
                                size = selects[0];
                            } else { // 颜色尺寸都不为空
                                // A part holding the literal text "null" is treated as missing and
                                // leaves that field null.
                                if (!"null".equals(selects[0])) {
                                    size = selects[0];
                                }
                                if (!"null".equals(selects[1])) {
                                    color = selects[1];
                                }
                            }
                        }
                    }
                    // 商品数量
                    num = info.getCommodityNumber() + "";
                    // 商品单价
                    CommodityStocks stocks = info.getCurrentStock();
                    // The chosen stock variant's price takes precedence over the item's general
                    // real price.
                    if (stocks != null) {
                        price = stocks.getPrice() + "";
                    } else {
                        price = info.getRealPrice();
                    }
                    // Parsed once here and reused by the watcher, setViews, the crowdfunding
                    // banner and updateCommodityPrice.
                    intensityPrice = NumberUtils.strToDoulbe(price);
                }
            }
        }

        // 众筹
        lookCrowdfundDetails = (TextView) findViewById(R.id.look_crowdfund_details_tv);
        crowdfundRL = (RelativeLayout) findViewById(R.id.crowdfund_rl);
        crowdfundingInfo = (TextView) findViewById(R.id.crowdfunding_info_tv);
    }

    /**
     * 用户抢购中信息
     */
    private void getUserCrowdfundingBuy() {
        // Queues a request carrying the app id and current user id on the shared concurrent
        // executor. BTPBaseTask delivers a CrowdfundingBuyResDTO or a failure to the callback
        // below, and every path other than an active campaign hides the banner.
        CrowdfundingBuyReqDTO reqDto = new CrowdfundingBuyReqDTO();
        reqDto.setAppId(AppSystem.getInstance().getAppId());
        reqDto.setUserId(ContextDTO.getCurrentUserId());
        ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor().addTask(new BTPBaseTask(this, new ICommonCallback<Object, String>() {
            @Override
            public void success(Object message, String code) {
                if (message instanceof CrowdfundingBuyResDTO) {
                    CrowdfundingBuyResDTO resDto = (CrowdfundingBuyResDTO) message;
                    // An active campaign stores 0 under "crowdfund_state" in the "crowdfund_info"
                    // preferences (writing only when the stored value differs) and keeps the reply
                    // for later quantity edits.
                    if (resDto != null && resDto.isIsActiveCrowdfunding()) {
                        SharedPreferenceUtil sharedUtil = new SharedPreferenceUtil(mContext, "crowdfund_info", Context.MODE_PRIVATE);
                        int crowdfund_state = sharedUtil.loadIntKey("crowdfund_state", -1);
                        if (crowdfund_state != 0) {
                            sharedUtil.saveIntKey("crowdfund_state", 0);
                        }
                        crowdfundingBuyResDTO = resDto;
                        // 展示
                        int buynumber = 0;
                        try {
                            String number = goodsNumber.getText().toString().trim();
                            buynumber = Integer.valueOf(number);
                        } catch (NumberFormatException e) {
                            LogUtil.println("number is error");
                        }

                        // Uses the goods subtotal without freight, e.g. unit 20 × quantity 2 = 40.
                        computeUserCrowdfundingBuy(intensityPrice * buynumber, resDto);
                    } else {
                        showCrowdfundingIcon(View.GONE);
                    }
                } else {
                    showCrowdfundingIcon(View.GONE);
                }
            }

            @Override
            public void failed(String message) {
                showCrowdfundingIcon(View.GONE);
                LogUtil.println(message);
            }
        }, reqDto, CrowdfundingBuyResDTO.class, HttpUtil.getUserCrowdfundingBuy(),
                0, "获取众筹信息失败"));

    }

    /**
     * 计算用户购买经过抢购后用户的赠送的股点
     *
     * @param currentPrice 用户当前选择的商品的总价格：unitePrice * number
     */
    public void computeUserCrowdfundingBuy(double currentPrice, CrowdfundingBuyResDTO resDto) {
        // NumberUtils returns null when no share-point message applies, and the banner is then
        // hidden; otherwise the entity says whether all remaining points are earned or how much
        // more money earns the next ones.
        UserCrowdfundingBuyEntity buyEntity = NumberUtils.computeUserCrowdfundingBuy(currentPrice, resDto);
        if (buyEntity == null) {
            showCrowdfundingIcon(View.GONE);
        } else {
            showCrowdfundingIcon(View.VISIBLE);
            if (buyEntity.isCrowdfundingFull()) {// 剩余股点已全部获得
                crowdfundingInfo.setText("您已拥有全部剩余股点" + buyEntity.getCrowdfundingCount() + "股!");
            } else {
                crowdfundingInfo.setText("您再购买" + buyEntity.getRemainMoney() + "元商品就能获得" + buyEntity.getCrowdfundingCount() + "股，坐等分红啦！");
            }
        }
    }

    /**
     * 显示众筹状态
     */
    private void showCrowdfundingIcon(int visibility) {
        // Used with View.GONE or View.VISIBLE only; it toggles the whole crowdfunding row.
        crowdfundRL.setVisibility(visibility);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Id 5006 is the same id that onClick passes to showDialog1 for the share-point details
        // link; any other id goes to the base class.
        if (id == 5006) {
            return new CrowdfundingDialog(this);
        } else
            return super.onCreateDialog(id, args);
    }

    public void setViews() {
        imgButton.setImageResource(R.drawable.back_left);
        imgButton.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.create_order_title));
        // 显示不开发票
        invoice.setText("不开发票");
        // Cart mode hides the quantity and unit-price rows and shows the total passed in the
        // intent, which becomes total plus freight once freight returns.
        if (orderSourceType == CommonData.FROM_SHOPPING_CART) {// 如果为购物车不允许编辑数量
            orderCreate1.setVisibility(View.GONE);
            findViewById(R.id.rl_price).setVisibility(View.GONE);
            findViewById(R.id.line_price).setVisibility(View.GONE);
            findViewById(R.id.rl_add_cut_number).setVisibility(View.GONE);
            findViewById(R.id.line_add_cut_number).setVisibility(View.GONE);
            goodsTotalPrice.setText("\uffe5" + NumberUtils.getShowPrice(totalPrice));

        } else {
            // The share-point details link gets a click handler only in detail mode.
            lookCrowdfundDetails.setOnClickListener(this);
            // 购买内容
            if (info != null) {
                goodsName.setText(name);
                goodsColor.setText(color);
                goodsSize.setText(size);
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(num)) {
                    goodsUnitPrice.setText("\uffe5" + NumberUtils.getShowPrice(intensityPrice));
                    // Initial total without freight. updateCommodityPrice adds freight when
                    // request 51 returns, e.g. 15 × 2 = 30 becomes 38 with 8 freight.
                    double total = intensityPrice * Integer.valueOf(num);

                    goodsTotalPrice.setText("\uffe5" + NumberUtils.getShowPrice(total));
                }
                // Falls back to "1" when no quantity text exists, so the box never starts empty.
                if (TextUtils.isEmpty(num)) {
                    goodsNumber.setText("1");
                } else {
                    goodsNumber.setText(num);
                }
            }
        }

    }

    /**
     * The watcher is attached only here, after setViews has written the initial quantity, so the
     * first recompute happens on the user's first edit or on an add/cut click.
     */
    public void setListeners() {
        imgButton.setOnClickListener(this);
        addGoods.setOnClickListener(this);
        cutGoods.setOnClickListener(this);
        goodsNumber.addTextChangedListener(watcher);
        submitOrder.setOnClickListener(this);
        address.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
    }

    /**
     * Normalizes the four municipalities to their full "<name>市" form when the province text
     * contains the name (e.g. "北京" becomes "北京市"); other provinces pass through unchanged. Then it
     * sends request 51, whose reply lands in onSuccess or onError case 51.
     */
    private void queryFreightData(String freightTo) {
        if (freightTo.contains("北京")) {
            freightTo = "北京市";
        } else if (freightTo.contains("天津")) {
            freightTo = "天津市";
        } else if (freightTo.contains("重庆")) {
            freightTo = "重庆市";
        } else if (freightTo.contains("上海")) {
            freightTo = "上海市";
        }

        // One CommodityDetail per cart item, each with that item's own stored count, so freight
        // covers the whole cart.
        if (orderSourceType == CommonData.FROM_SHOPPING_CART) {// 购物车结算，按所有商品计算运费
            if (shopVo != null) {
                List<CommodityDetail> cd = new ArrayList<CommodityDetail>();
                CalFreight params = new CalFreight();
                for (CommodityListVo element : shopVo) {
                    CommodityDetail req = new CommodityDetail();
                    req.setCommodityId(element.getId());
                    req.setCount(element.getCommodityNumber());
                    cd.add(req);
                }
                params.setTemplateCounts(cd);
                params.setFreightTo(freightTo);
                NetManager.calFreight(this, 51, this, params);
            }
        } else { // 单个商品购买
            if (info != null) {
                // Single purchase uses the typed quantity, with an empty box counting as 1.
                int count = getGoodsCount();
                CalFreight params = new CalFreight();
                List<CommodityDetail> cd = new ArrayList<CommodityDetail>();
                CommodityDetail req = new CommodityDetail();
                req.setCount(count);
                req.setCommodityId(info.getId());
                cd.add(req);
                params.setFreightTo(freightTo);
                params.setTemplateCounts(cd);
                NetManager.calFreight(this, 51, this, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_order) {// 提交订单判断提交哪个订单，针对相应的订单进行提交
            submitOrder();
        } else if (id == R.id.imgbtn_top_left) {
            // Hands the current quantity text back to the caller under "number" with result code
            // FROM_CREATE_ORDER before closing.
            Intent intent = new Intent();
            intent.putExtra("number", goodsNumber.getText().toString());
            setResult(CommonData.FROM_CREATE_ORDER, intent);
            Session.finishActivity(this);
        } else if (id == R.id.add_goods) {// 增加商品数量
            String goodsNum = goodsNumber.getText().toString();
            // An empty box counts as 1, so add turns it into 2. Setting the text fires the
            // watcher, which recomputes the total.
            long num = 1;
            if (!TextUtils.isEmpty(goodsNum)) {
                num = Long.parseLong(goodsNum);
            }
            num += 1;
            goodsNumber.setText("" + num);
        } else if (id == R.id.cut_goods) {// 减少商品数量
            String goodsNum = goodsNumber.getText().toString();
            long num = 1;
            if (!TextUtils.isEmpty(goodsNum)) {
                num = Long.parseLong(goodsNum);
            }
            // Cut never goes below 1; at 1 the text is left as is and the watcher does not fire.
            if (num > 1) {
                num -= 1;// 当大于1的时候才递减
                goodsNumber.setText("" + num);
            }
        } else if (id == R.id.address_item) {// 点击，进入地址薄
            Intent intent = new Intent();
            intent.setClass(mContext, OrderAddressActivity.class);
            intent.putExtra("open_type", "choose_address");
            // Passes the current address so the address book can show it as chosen; the result
            // returns in onActivityResult under SELECT_ADDRESS.
            if (av != null) {
                intent.putExtra("address_vo", av);
            }
            startActivityForResult(intent, SELECT_ADDRESS);
        } else if (id == R.id.invoice_layout) {// 点击，进入发票界面
            Intent intent = new Intent();
            intent.setClass(mContext, CreateInvoiceActivity.class);
            intent.putExtra("invoice_type", invoiceType);
            intent.putExtra("invoice_title", invoiceTitle);
            // Sends the current invoice type and title; the choice comes back in onActivityResult
            // under SELECT_INVOICE.
            startActivityForResult(intent, SELECT_INVOICE);
        } else if (id == R.id.look_crowdfund_details_tv) {// 点击，查看股点详情
            this.showDialog1(5006, null);
        }

    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // 防止用户未登录时提交订单
        if (ILoginService.getIntance().isUserLogin()) {
        	// Stock checks run only for detail-page purchases. Any failing check shows a toast and
        	// returns before the order is built: state 1 for off-shelf, stock 0 for sold out, then
        	// stock below the typed count.
        	if(orderSourceType==CommonData.FROM_GOODS_DETAIL){
        		int nn = getGoodsCount();
        		if (info != null && info.getState() == 1) {
        			BaseToastV.getInstance(mContext).showToastShort("该商品已下架");
        			return;
        		}
        		if (info != null && info.getStock() == 0) {
        			BaseToastV.getInstance(mContext).showToastShort("该商品已售完");
        			return;
        		}
        			if (info!= null && info.getStock() < nn) {
        			BaseToastV.getInstance(mContext).showToastShort("该商品库存不足");
        			return;
        		}
        	}
        	
            // An order is built only when an address with a non-empty id is selected; otherwise
            // the toast asks for an address.
            if (av!= null && av.getAddressId() != null && !av.getAddressId().equals("")) {
                // This local shadows the cart-total field. It sums each item's count × real price
                // after formatting to the shown precision, e.g. 2 × 9.99 → 19.98 plus 1 × 5 → 5.00
                // gives 24.98, and it is used only for cart-mode orders.
                double totalPrice = 0;// 计算总价
                MyorderSDTO orderSDTO = new MyorderSDTO();
                orderSDTO.setAppId(AppSystem.getInstance().getAppId());
                orderSDTO.setUserId(ContextDTO.getUserId());
                // 填好地址信息
                orderSDTO.setProvince(av.getProvince());
                orderSDTO.setCity(av.getCity());
                orderSDTO.setDistrict(av.getDistrict());
                orderSDTO.setReceiptAddress(av.getReceiptAddress());
                orderSDTO.setRecipientsZipCode(av.getRecipientsZipCode());
                orderSDTO.setReceiptPhone(av.getReceiptPhone());
                orderSDTO.setReceiptUserName(av.getReceiptUserName());
                // 返回发票信息
                orderSDTO.setInvoiceType(invoiceType);
                orderSDTO.setInvoiceTitle(invoiceTitle);
                orderSDTO.setDetails(remarkInfo.getText().toString());
                List<MyShoppingCartItemSDTO> shoppingCartItemSDTO = new ArrayList<MyShoppingCartItemSDTO>();
                if (shopVo != null && shopVo.size() >0 ) {

                    for (CommodityListVo vo : shopVo) {
                        double intensityPricetemp = NumberUtils.strToDoulbe(vo.getRealPrice());
                        totalPrice += Double.valueOf(NumberUtils.getShowPrice(vo
                                .getCommodityNumber()
                                * intensityPricetemp));
                        MyShoppingCartItemSDTO cartItemSDTO = new MyShoppingCartItemSDTO();
                        // In single purchase the typed quantity overrides the count stored in the
                        // item; an empty box counts as 1.
                        if (orderSourceType == CommonData.FROM_GOODS_DETAIL) {
                            cartItemSDTO.setCommodityNumber(TextUtils.isEmpty(goodsNumber.getText().toString().trim())
                                    ? "1" : goodsNumber.getText().toString().trim());
                        } else {
                            cartItemSDTO.setCommodityNumber(vo.getCommodityNumber() + "");
                        }
                        cartItemSDTO.setId(vo.getId());
                        cartItemSDTO.setDiscountPrice(vo.getDiscountPrice());
                        cartItemSDTO.setIntensity(vo.getIntensity()+"");
                        cartItemSDTO.setName(vo.getName());
                        cartItemSDTO.setPic(vo.getPic());
                        cartItemSDTO.setPrice(vo.getPrice()+"");
                        cartItemSDTO.setSizeAndColorId(vo.getSize());
                        cartItemSDTO.setState(vo.getState());
                        cartItemSDTO.setStock(vo.getStock()+"");
                        cartItemSDTO.setUserId(ContextDTO.getUserId());
                        cartItemSDTO.setShopCartItemId(vo.getShopCartItemId());

                        // A selected stock variant sets the stock id and replaces the price with
                        // its backup price; otherwise an existing stock id on the item is kept
                        // with the item price.
                        CommodityStocks cs = vo.getCurrentStock();
                        if (cs != null) {
                            cartItemSDTO.setCommodityStockId(cs.getId());
                            cartItemSDTO.setPrice(cs.getPriceBackUp()+"");
                        } else if (!TextUtils.isEmpty(vo.getCommodityStockId())) {
                            cartItemSDTO.setCommodityStockId(vo.getCommodityStockId());
                            cartItemSDTO.setPrice(vo.getPrice()+"");
                        }
                        shoppingCartItemSDTO.add(cartItemSDTO);
                    }

                }
                if (orderSourceType == CommonData.FROM_GOODS_DETAIL) {
                    if (goodsTotalPrice.getText().toString() != null
                            && !"".equals(goodsTotalPrice.getText().toString())) {
                        String pr = goodsTotalPrice.getText().toString();
                        String freightTest = freight.getText().toString();
                        if (pr != null && pr.startsWith("\uffe5") && freightTest != null
                                && freightTest.startsWith("\uffe5")) {
                            pr = NumberUtils.getShowPrice(Double.parseDouble(""
                                    + (Double.parseDouble(pr.substring(1, pr.length())) - Double
                                            .parseDouble(freightTest.substring(1,
                                                    freightTest.length())))));
                        } else if (pr != null && pr.startsWith("\uffe5")) {
                            pr = pr.substring(1, pr.length());
                        }
                        orderSDTO.setPrice(pr);
                    }
                } else {
                    // Cart mode sends the locally summed item prices without freight.
                    orderSDTO.setPrice(NumberUtils.getShowPrice(totalPrice));
                }

                orderSDTO.setShoppingCartItemSDTO(shoppingCartItemSDTO);
                orderSDTO.setSrcTye(30);
                order.setOrderSDTO(orderSDTO);
                // The listener is detached and the button disabled while the request is in flight,
                // so repeated taps don't send the order twice. onSuccess/onError case 20 enable it
                // and reattach the listener.
                submitOrder.setOnClickListener(null);
                submitOrder.setEnabled(false);
                // Request id 20; its reply is handled by onSuccess or onError case 20.
                NetManager.orderSubmmit(mContext, 20, this, order);
            } else {
                BaseToastV.getInstance(mContext).showToastShort("请先维护收货地址");
            }
        } else {
            // 未登录登陆后返回
            Intent logintent1 = new Intent(this, LoginActivity.class);
            // Opens login under REQUEST_CODE_LOGIN instead of submitting; the order is not sent
            // until the user taps submit again.
            startActivityForResult(logintent1, REQUEST_CODE_LOGIN);
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Request id 28 with QUERY_DEFAULT_ADDRESS (1) loads the addresses, the default one
        // first. Its reply also triggers the freight query.
        NetManager.queryAddress(mContext, 28, CommonData.QUERY_DEFAULT_ADDRESS, this);
    }

    @Override
    public void onSuccess(int method, Object obj, Context context) {
        // Dispatches on the request id given to NetManager: 20 order submit, 28 address list, 51
        // freight.
        switch (method) {
            case 20:// 提交订单
                if (obj instanceof OrderSubmitResultVo) {
                    submitOrder.setOnClickListener(this);
                    submitOrder.setEnabled(true);
                    submitResult = (OrderSubmitResultVo) obj;

                    if (submitResult != null) {
                        // Result code 0 means the order was accepted.
                        if (submitResult.getResultCode() == 0) {// code为0成功后跳到选择支付页面
                            Intent intent = new Intent();
                            intent.setClass(mContext, SelectPaymentActivity.class);
                            // 总金额加运费
                            Double currentPrice = (Double.valueOf(order.getOrderSDTO().getPrice()) + submitResult
                                    .getFreight());
                            order.getOrderSDTO().setPrice(NumberUtils.getShowPrice(currentPrice));
                            intent.putExtra("order", order);
                            intent.putExtra("submitResult", submitResult);
                            startActivity(intent);
                        } else {
                            BaseToastV.getInstance(mContext).showToastShort("提交订单失败，请重试");
                        }
                    }
                }
                break;
            case 28: // 获取地址
                if (obj instanceof List) {
                    // Loading the list hides the progress view and only then makes the address row
                    // clickable.
                    addVo = (ArrayList<AddressVo>) obj;
                    progressBar.setVisibility(View.GONE);
                    address.setClickable(true);
                    // 没有地址
                    if (addVo == null || addVo.size() == 0) {
                        setAddressInfoShow(false);
                    } else {// 有地址
                        // The first entry is used, which is the default address for this query.
                        av = addVo.get(0);
                        setAddressInfoShow(true);

                        recipientName.setText(av.getReceiptUserName());
                        recipientPhoneNum.setText(av.getReceiptPhone());
                        recipientZipCode.setText(av.getRecipientsZipCode());
                        recipientAddressDetail.setText(AddressUtils.cityName(av));

                        // 当地址列表有数据时 计算运费
                        currentProvince = av.getProvince();
                        // Freight can only be computed once a destination province is known, so
                        // the address reply starts it.
                        queryFreightData(currentProvince);
                    }
                }
                break;
            case 51:
                if (obj instanceof FreightRes) {
                    res = (FreightRes) obj;
                    int resultCode = res.getResultCode();
                    // Codes 0 and 3 are both accepted and treated the same: the freight is shown
                    // and added to the total. Any other code shows a failure toast and keeps the
                    // previous total.
                    if (resultCode == 0) {//成功
                        double freightCount = res.getFreight();

                        freight.setText("\uffe5" + NumberUtils.getShowPrice(freightCount));
                        updateCommodityPrice(freightCount);
                    } else if (resultCode == 3) {
                        double freightCount = res.getFreight();
                        freight.setText("\uffe5" + NumberUtils.getShowPrice(freightCount));
                        updateCommodityPrice(freightCount);
                    } else {
                        BaseToastV.getInstance(mContext).showToastShort("运费信息获取失败");
                    }
                }
                break;
        }
    }

    /** 购买数量：数量框为空时按1件计 */
    private int getGoodsCount() {
        // Throws NumberFormatException for non-numeric text; callers pass the box content
        // unchecked.
        int count = 1;
        if(!TextUtils.isEmpty(goodsNumber.getText().toString().trim())){
            count = Integer.parseInt(goodsNumber.getText().toString().trim());
        }
        return count;
    }

    /**
     * 更新商品的总的价格数
     * @param freightCount
     */
    private void updateCommodityPrice(double freightCount) {
        // Detail mode: unit price × typed count + freight, e.g. 12.5 × 2 + 8 = 33. Cart mode: the
        // passed cart total + freight, e.g. 100 + 10 = 110.
        if (orderSourceType == CommonData.FROM_GOODS_DETAIL) {
            goodsTotalPrice.setText("\uffe5" + NumberUtils.getShowPrice(intensityPrice * getGoodsCount() + freightCount));
        } else if (orderSourceType == CommonData.FROM_SHOPPING_CART) {
            goodsTotalPrice.setText("\uffe5" + NumberUtils.getShowPrice(totalPrice + freightCount));
        }
    }

    @Override
    public void onError(int method, Object error, Context context) {
        // Both outcomes of request 20 re-enable the submit button and restore its listener, so the
        // user can retry.
        switch (method) {
            case 20: // 提交订单失败
                submitOrder.setOnClickListener(this);
                submitOrder.setEnabled(true);
                if (error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
                    if (errorMessagge != null) {
                        BaseToastV.getInstance(mContext)
                                .showToastShort(errorMessagge.getMessage());
                    }
                }
                break;
            case 28: // 获取地址失败
                if (error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
                    if (errorMessagge != null) {
                        BaseToastV.getInstance(mContext).showToastShort(errorMessagge.getMessage());
                    }
                }
                break;
            case 51:
                // On freight failure the freight shows as 0 and the total as goods only, so the
                // subtraction in submitOrder still yields the goods subtotal.
                BaseToastV.getInstance(mContext).showToastShort("运费信息获取失败");
                freight.setText("\uffe5" + NumberUtils.getShowPrice(0.0));
                updateCommodityPrice(0.0);
                break;
        }
    }

    /**
     * Request code for the login screen, kept apart from SELECT_ADDRESS and SELECT_INVOICE below.
     */
    public static final int REQUEST_CODE_LOGIN = 1005;

    /**
     * Set by onSuccess case 20 and passed to the payment screen together with the order.
     */
    private OrderSubmitResultVo submitResult;

    /**
     * Request codes that onActivityResult uses to tell address results from invoice results.
     */
    public static final int SELECT_ADDRESS = 0;
    public static final int SELECT_INVOICE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_ADDRESS:
                if (resultCode == RESULT_OK) {

                    // 选择了一个地址
                    setAddressInfoShow(true);
                    // A returned address replaces av, marks the matching entry as selected by
                    // address id (clearing the others), re-queries freight for its province and
                    // refills the address views.
                    if (data.getSerializableExtra("address_vo") != null) {
                        av = (AddressVo) data.getSerializableExtra("address_vo");

                        // 更改地址选中 (the list is null when it failed to load or has not arrived yet)
                        if (addVo != null) {
                            for (AddressVo addressVo : addVo) {
                                if (addressVo.getAddressId().equals(av.getAddressId())) {
                                    addressVo.setSelect(true);
                                } else {
                                    addressVo.setSelect(false);
                                }
                            }
                        }
                        currentProvince = av.getProvince();
                        queryFreightData(currentProvince);

                        recipientName.setText(av.getReceiptUserName());
                        recipientPhoneNum.setText(av.getReceiptPhone());
                        recipientZipCode.setText(av.getRecipientsZipCode());
                        recipientAddressDetail.setText(AddressUtils.cityName(av));
                    } else if (data.getBooleanExtra("no_address", true)) {
                        // 没选任何地址 删除了最后一个地址 返回到订单界面 显示添加地址
                        av = null;
                        // With av null, submitOrder refuses to build an order until a new address
                        // is chosen.
                        setAddressInfoShow(false);
                    }
                }
                break;
            case SELECT_INVOICE:
                if (resultCode == RESULT_OK) {
                    // Type falls back to INVOICE_NO when absent, and the title may come back null.
                    // Any type other than INVOICE_NO is labeled "明细".
                    invoiceType = data.getIntExtra("invoice_type", CommonData.INVOICE_NO);
                    invoiceTitle = data.getStringExtra("invoice_title");
                    if(invoiceType == CommonData.INVOICE_NO){
                        invoice.setText("不开发票");
                    }else{
                        invoice.setText("明细");
                    }
                }
                break;
        }
    }

    /**
     * Switches between the filled address panel and the empty-address prompt, with the submit
     * button red or gray to match. Only its background changes; clicks still reach submitOrder,
     * which checks av itself.
     */
    private void setAddressInfoShow(boolean hasAddressInfo) {
        if (hasAddressInfo) {
            // 有地址信息
            addressInfo.setVisibility(View.VISIBLE);
            noAddressInfo.setVisibility(View.GONE);
            submitOrder.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            // 没有地址信息
            noAddressInfo.setVisibility(View.VISIBLE);
            addressInfo.setVisibility(View.GONE);
            submitOrder.setBackgroundResource(R.drawable.gray_btn_selector);
        }
    }
}
