/*
 * Builds full URLs for remote service calls by joining a base address from AddressConfig with a
 * fixed service path. Most methods use the BTPAddress base from getUrl_Base; the rest use the APP,
 * CBC, EBC, GoldAddress, BACAddress or Advertisement bases. Nothing is cached, encoded or
 * validated: each call reads its base again and returns a plain concatenated string.
 */
package com.pelmedor.business.utils;

import com.jh.common.app.application.AddressConfig;

/**
 * URL 工具类。
 *
 */
public class HttpUtil {
	//读取应用启动图片
	public static final String GetAppPackFaceStartImg() {
		// Uses the APP address base, not BTPAddress, and appends the path right after it.
		return AddressConfig.getInstance().getAPPAddress() + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg";
	}
	/**
	 * 获取门店信息。
	 */
	public static final String GetStoreInfoUrl() {
		return getUrl_Base()
			+ "Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStore";
	}
	/**
	 * 获取购物车信息。
	 */
	public static final String GetShoppingCartInfoUrl() {
		// The older cart-items method; GetShoppingCartInfoUrlNew calls the ...New method on the
		// same ShoppingCartSV service.
		return getUrl_Base()
			+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItems";
	}
	
	/**
	 * 获取购物车信息。
	 */
	public static final String GetShoppingCartInfoUrlNew() {
		return getUrl_Base()
			+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItemsNew";
	}

	/**
	 * 删除购物车商品。
	 */
	public static final String GetShoppingCartDelUrl() {
		return getUrl_Base()
			+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/DeleteShoppingCart";
	}

	/**
	 * 更新购物车商品。
	 */
	public static final String GetShoppingCartUpdateUrl() {
		return getUrl_Base()
			+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/UpdateShoppingCart";
	}
	
	/**
	 * 免费创建APP
	 */
	public static final String getFree_makeApp()
	{
		// Uses the BACAddress base with a fixed query string carrying spreadFlag and spreadId;
		// unlike the service endpoints, it points to an HTML page.
		return AddressConfig.getInstance().getAddress("BACAddress") + "/Phone/app-business.html?spreadFlag=1&spreadId=NWQ4YTQ4MzMtN2YyMS00NGI2LTljMjMtZjE5ZGY2ODgzY2I2";
	}

	
	/**
	 * 获取根地址。
	 */
	public static final String getUrl_Base() {
		// This is read from AddressConfig on every call rather than cached, so each BTP endpoint
		// reflects the current configured value. Paths are joined exactly as written, some with a
		// leading slash and some without.
		return AddressConfig.getInstance().getAddress("BTPAddress");
	}

	/**
	 * 提交订单校验
	 */
	public static final String getCheckCommodity() {
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodity";
	}
	
	/***
	 * 提交订单校验，批量
	 * */
	public static final String getCheckCommodityNew() {
		return getUrl_Base()
				+ "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodityNew";
	}

	/**
	 * 获取APP根地址。
	 */
	public static final String getAPPAddress() {
		// Wrapper used by get_payeeid_url; GetAppPackFaceStartImg reads the same APP base from
		// AddressConfig directly instead.
		return AddressConfig.getInstance().getAPPAddress();
	}

	/**
	 * 获取用户信息url。
	 */
	public static final String getUser() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.BTPUserSV.svc/GetUser";
	}

	/**
	 * 支付成功后删除掉商品。
	 */
	public static final String getConfirmPayPrice() {
		return getUrl_Base()
				+ "/Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/ConfirmPayPrice";
	}

	public static final String get_payeeid_url() {
		// Built on the APP base rather than BTP, and calls the GetAppOwnerType method on
		// AppManagerSV.
		return getAPPAddress() + "/Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType";
	}
	
	// 金惠币
	public static final String getGoldAddress() {
		// GoldAddress base; get_gold_count_url builds its balance URL on top of it.
		return AddressConfig.getInstance().getAddress("GoldAddress");
	}
	// 获取金额
	public static final String get_gold_count_url() {
		return getGoldAddress() + "/Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/GetBalance";
	}

	/**
	 * 获取联系方式
	 */
	// 客户中心
	public static final String getCBCAddress() {
		// Uses AddressConfig's own CBC getter rather than a named getAddress entry, unlike the EBC
		// base below.
		return AddressConfig.getInstance().getCBCAddress();
	}

	// 客户中心 通过OrganizaitonId获取客服电话
	public static final String  GetServiceCBC_PhoneById() {
		// Same method name as the EBC phone lookup, but on OrganizationSV under the CBC base.
		return getCBCAddress() + "Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetServicePhoneById";
	}

	// 企业中心
	public static final String getEBCAddress() {
		return AddressConfig.getInstance().getAddress("EBCAddress");
	}

	// 企业中心 通过AppId获取客服电话
	public static final String getServiceEBC_PhoneById() {
		return getEBCAddress() + "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetServicePhoneById";
	}
	
	// 获取支持的支付方式
	public static final String getPaymentsUrl() {
		// Payment methods and wallet info both come from PaymentsSV on the BTP base.
		return getUrl_Base()	+ "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetPayments";
	}
	
	/**
	 * 微信支付
	 */
	
	// 构造订单
	public static final String getUpdateCommodityOrder() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/UpdateCommodityOrder";		
	}

	/**
	 * 获取钱包信息。
	 */
	public static final String getAlipayInfo() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo";
	}
	
	/**
	 * 获取众筹状态。
	 */
	public static final String getCrowdfundingState() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/GetCrowdfundingState";		
	}
	
	/**
	 * 是否显示众筹数量
	 */
	public static final String getCrowdfundingCount() {
		return getUrl_Base() 
				+ "/Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/IsCfDividendMore";
	}
	
	/**
	 * 获取众筹票列表。
	 */
	public static final String getUserCrowdfundingBuy() {
		return getUrl_Base()
				+ "/Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/GetUserCrowdfundingBuy";
	}
	
	/**
	 * 退货申请
	 */
	public static final String GetOrderRefund() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetOrderRefund";
	}

	/**
	 * 延迟收货
	 */
	public static final String getDelayReceiveGoodsURL(){
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelayConfirmTime";
	}

	/**
	 * 提交退货
	 */
	public static final String getSubmitOrderRefund(){
		// The HttpUtil prefix calls the same getUrl_Base as the unqualified calls above.
		return HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SubmitOrderRefund";
	}
	
	/**
	 * 取消退款申请
	 */
	public static final String getCancelOrderRefund(){
		return HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/CancelOrderRefund";
	}

	/**
	 * 退货物流
	 */
	public static final String getReturnGoodsLogistics(){
		return HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/AddOrderRefundExp";
	}

	/**
	 * 删除订单
	 */
	public static final String deleteOrder(){
		return HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelOrder";
	}

	/**
	 * 获取首页促销商品
	 */
	public static final String  getPromotion(){
		return HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetNewPromotion";
	}
	
	/**
	 * 获取首页广告图信息
	 */
	public static final String  getAdertisment(){
		// The only endpoint on the Advertisement base; it calls GetBiddingAD on AdComponentSV.
		return AddressConfig.getInstance().getAddress("Advertisement") + "/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/GetBiddingAD";
	}

}
