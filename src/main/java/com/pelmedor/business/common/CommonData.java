/*
 * Shared constants: request and result codes for moving between screens, order states and
 * order-list tab values, invoice and address intent keys and modes, a money-to-gold ratio, a text
 * length limit and a phone-number pattern.
 */
package com.pelmedor.business.common;

/**
 * ClassName: CommonData Function: 公共的常量
 */
public interface CommonData {
	public static final String COMMUNICATION = "Communication";
	
	/**
	 * The 5001–5009 codes are all distinct, and 1006 sits outside that range; a new code should
	 * not reuse any of them.
	 */
	public static final int FirstLoginDialogResultCode = 5005;// 点我去逛按钮从LOGIN传回来的状态（令其finish）
	public static final int FirstLoginLearnMoreDialogID = 5006;// 从LOGIN更多传回来的Dialog状态
	public static final int FROM_GOODS_DETAIL = 5007;//从商品详情页到购物车的催动状态	
	public static final int FROM_SHOPPING_CART = 5008;//从购物车到订单页面的请求状态
	public static final int FROM_CREATE_ORDER = 5009;//从订单页面到订单列表的请求状态
	public static final int ShoppingCartRequestCode = 5001;//购物车的请求代码
	public static final int ShoppingCartResultCode = 5002;//购物车的返回代码
	public static final int OrderListRequestCode = 5003;//订单列表的请求代码
	public static final int OrderListResultCode = 5004;//订单列表的返回代码
	public static final int MoreFaceCommulationResultCode=1006;//从登录到注册，会返回到更多，返回结果时的状态
	
	public static final int MAX_LENGTH = 140;
	
	//订单状态
	public static final int ORDER_STATE_DAIFU = 0;//待付款
	/**
	 * The order states run 0 to 4 in this order, from awaiting payment to failed.
	 */
	public static final int ORDER_STATE_DAIFA = 1;//待发货
	public static final int ORDER_STATE_DAISHOU = 2;//待收货
	public static final int ORDER_STATE_TRADESUCCESS = 3;//交易成功
	public static final int ORDER_STATE_TRADEFAILED = 4;//交易失败
	
	public static final String ORDERLIST_SELECTTAB = "selectTab";//传来的订单状态码
	public static final String ORDERLIST_SELECTTAB_DaiFu = "0";//0:待付款
	public static final String ORDERLIST_SELECTTAB_DaiFa = "1";//1:待发货
	public static final String ORDERLIST_SELECTTAB_Daishou = "2";//2。待收货
	public static final String ORDERLIST_SELECTTAB_TradeSuccess = "3";//3.交易成功
	/**
	 * The tab strings match ORDER_STATE values 0–3, but this one is "-1", which its comment marks
	 * as all orders rather than the failed state 4.
	 */
	public static final String ORDERLIST_SELECTTAB_TradeFailed = "-1";//-1.全部订单
	
	/**
	 * Gold is yuan times this value, e.g. 3 yuan × 1000 = 3000 gold coins.
	 */
	public static final int RMBPAYGOLDBI = 1000;//1元钱等值于1000个金币	
	
	/**
	 * These two values choose between listing every address and fetching only the default one.
	 */
	public static final int QUERY_ALL_ADDRESS = 0; 			// 查询所有地址
	public static final int QUERY_DEFAULT_ADDRESS = 1; 			// 查询默认地址
	
	//发票
	public static final int INVOICE_NO = 0;
	/**
	 * The int invoice types 0–2 go with the INVOICE_TYPE key, and the title text goes with
	 * INVOICE_TITLE.
	 */
	public static final int INVOICE_PERSONAL = 1;
	public static final int INVOICE_COMPANY = 2;
	
	public static final String INVOICE_TITLE = "invoice_title";
	public static final String INVOICE_TYPE = "invoice_type";
	//收货地址
	public static final String ADDRESS_CHOOSE_ADDRESS = "choose_address";
	public static final String ADDRESS_OPEN_TYPE = "open_type";
	public static final String ADDRESS_EDIT = "edit";
	public static final String ADDRESS_ADDRESS_VO = "address_vo";
	public static final String ADDRESS_ADD = "add";
	public static final String ADDRESS_EDIT_OK = "edit_ok";
	public static final String ADDRESS_NO_ADDRESS = "no_address";
	public static final String ADDRESS_MANAGE_ADDRESS = "manage_address";

	public static final String ORDER_SOURCE_TYPE = "orderSourceType";	// 订单来源类型标识

	/**
	 * It matches exactly 11 digits that start with 1 and whose second digit is 3, 5, 7 or 8; a
	 * second digit of 6, or a 10-digit string, fails.
	 */
	public static final String regx = "^[1][3578][0-9]{9}$";
}
