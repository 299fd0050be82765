/*
 * Turns a server list of payment types into display rows grouped as secured, cash-on-delivery and
 * direct-to-account trades. It also hands out one cached payment handler per method code and
 * relays selection and price changes to registered listeners. loadPayments fetches the list
 * asynchronously, and the caller then passes the parsed GetPaymentsResDTO entries to initPayments,
 * which builds each PaymentVo through getPaymentVo and fills the three group lists that the
 * getters expose. The group lists and the listener list live on the instance and are only appended
 * to, so calling initPayments twice on one manager adds each row twice.
 */
package com.pelmedor.business.pay.manager;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.pay.constact.IPaymentRefresh;
import com.pelmedor.business.pay.dto.GetPayeeIdReqDTO;
import com.pelmedor.business.pay.dto.GetPaymentsResDTO;
import com.pelmedor.business.pay.dto.PaymentVo;
import com.pelmedor.business.pay.payment.AbsBasePayment;
import com.pelmedor.business.pay.payment.AlipayPayment;
import com.pelmedor.business.pay.payment.DeliveryPayment;
import com.pelmedor.business.pay.payment.GoldPayment;
import com.pelmedor.business.pay.payment.OnlinePayment;
import com.pelmedor.business.pay.payment.SecuredAlipayPayment;
import com.pelmedor.business.pay.payment.UFuPayment;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentManager {

	/**
	 * Cache of handlers keyed by method code, filled lazily by getPayment.
	 */
	private Map<Integer, AbsBasePayment> paymentMap = new HashMap<Integer, AbsBasePayment>();

	private List<PaymentVo> securedTradeList = new ArrayList<PaymentVo>();
	List<PaymentVo> deliveryTradeList = new ArrayList<PaymentVo>();
	List<PaymentVo> postingTradeList = new ArrayList<PaymentVo>();
	private List<IPaymentRefresh> paymentListenerManager = new ArrayList<IPaymentRefresh>();

	/**
	 * Returns the cached handler or creates and stores one. For a code that createPayment does not
	 * know, null is stored and returned, so the next call tries to create it again and yields null
	 * again.
	 */
	public AbsBasePayment getPayment(int paymentmethod){
		AbsBasePayment basePayment = paymentMap.get(paymentmethod);
		if(basePayment == null){
			basePayment = createPayment(paymentmethod);
			paymentMap.put(paymentmethod, basePayment);
		}
		return basePayment;
	}

	/**
	 * Maps each of six PaymentState codes to a new handler; any other code gives null.
	 */
	private AbsBasePayment createPayment(int paymentmethod) {
		AbsBasePayment basePayment = null;

		if(paymentmethod == PaymentState.Goldpay) {			
			basePayment = new GoldPayment();
		} else if(paymentmethod == PaymentState.OnlinePay) {
			basePayment = new OnlinePayment();
		} else if(paymentmethod == PaymentState.CashOnDelivery) {
			basePayment = new DeliveryPayment();
		} else if(paymentmethod == PaymentState.Alipay) {
			basePayment = new AlipayPayment();
		} else if(paymentmethod == PaymentState.AliGuarantee) {
			basePayment = new SecuredAlipayPayment();
		} else if(paymentmethod == PaymentState.UFuPay) {
			basePayment = new UFuPayment();
		}

		return basePayment;
	}

	/**
	 * 加载付款信息.
	 * @param context
	 * @param commonCallback
	 */
	public void loadPayments(BaseCollectActivity context, final ICommonCallback<Object, String> commonCallback) {
		
		// The request carries only the current app id. The response is parsed as GetPaymentsResDTO
		// and delivered to commonCallback, and the get_payments_failed text is passed to the task.
		GetPayeeIdReqDTO reqDto =new GetPayeeIdReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		context.excuteTask(new BTPBaseTask(context, commonCallback, reqDto, GetPaymentsResDTO.class, HttpUtil.getPaymentsUrl(),
				1,
				context.getResources().getString(R.string.get_payments_failed)));
	}

	/**
	 * Listeners are kept in registration order and never removed; adding the same one twice makes
	 * it receive each event twice.
	 */
	public void addPaymentCallBack(IPaymentRefresh payment){
		paymentListenerManager.add(payment);
	}

	/**
	 * Calls paymentSelected on every registered listener in the order they were added;
	 * paymentPriceChanged below fans out the same way.
	 */
	public void selectedChange(int paymentMethod){
		for (int i =0;i< paymentListenerManager.size();i++) {
			paymentListenerManager.get(i).paymentSelected(paymentMethod);
		}
	}

	public void paymentPriceChanged(double currentPrice,int IsModifiedPrice,double freight){
		for (int i =0;i<paymentListenerManager.size();i++) {
			paymentListenerManager.get(i).paymentPriceChanged(currentPrice,IsModifiedPrice,freight);
		}
	}

	/**
	 * Builds one display row with selected false. The switch codes are local to this method: 0
	 * shows a gold amount from NumberUtils.getShowGoldPriceNew with CommonData.RMBPAYGOLDBI plus
	 * "金币", while 1, 2 and 3 show "￥" plus getShowPrice with their own icon and label. Any other
	 * code leaves the price text, icon and name unset.
	 */
	public PaymentVo getPaymentVo(Context context,int paymentMethod,double currentprice,String paymentParent,double freight,int IsModifiedPrice){

		PaymentVo vo =new PaymentVo();
		vo.setPaymentMethod(paymentMethod);
		vo.setPaymentParent(paymentParent);
		vo.setFreight(freight);
		vo.setSelected(false);
		vo.setIsModifiedPrice(IsModifiedPrice);
		switch (paymentMethod) {
		case 0:
			vo.setCurrentPrice(NumberUtils.getShowGoldPriceNew(currentprice,CommonData.RMBPAYGOLDBI)+"金币");
			vo.setImgId(R.drawable.gold_icon);
			vo.setPaymentName(context.getResources().getString(R.string.gold_pay_lable));

			break;
		case 1:
			vo.setCurrentPrice("￥"+NumberUtils.getShowPrice(currentprice));
			vo.setImgId(R.drawable.topay_icon);
			vo.setPaymentName(context.getResources().getString(R.string.topay_lable));

			break;
		case 2:
			vo.setCurrentPrice("￥"+NumberUtils.getShowPrice(currentprice));
			vo.setImgId(R.drawable.alipay_icon);
			vo.setPaymentName(context.getResources().getString(R.string.alipay_lable));

			break;
		case 3:
			vo.setCurrentPrice("￥"+NumberUtils.getShowPrice(currentprice));
			vo.setImgId(R.drawable.online_icon);
			vo.setPaymentName(context.getResources().getString(R.string.online_lable));

			break;

		}

		return vo;

	}



	/**
	 * 初始化可用的付款方式.
	 * @param context
	 * @param listPayments
	 * @param IsModifiedPrice
	 * @param currentPrice 现价
	 * @return 
	 */
	public List<String> initPayments(Context context, List<GetPaymentsResDTO> listPayments,int IsModifiedPrice,double currentPrice,double freight) {
		// Group labels in display order: "担保交易" is always inserted at the front, and the other two
		// are appended as first met. For input order cash on delivery, direct Alipay, gold, the
		// list is ["货到付款"], then ["货到付款","直接到账"], then ["担保交易","货到付款","直接到账"].
		List<String> enablePayments = new ArrayList<String>();  //可用的付款方式
		PaymentVo vo = null;
		// An entry is skipped unless isOnUse is true and its name matches one of four labels;
		// three of the labels come from string resources and "担保支付宝" is a literal.
		for (GetPaymentsResDTO paymentdto : listPayments) {

			String paymentName = paymentdto.getPaymentsName();
			boolean isOnUse = paymentdto.isIsOnUse();
			//开通担保金币
			if (context.getResources().getString(R.string.gold_trade_method).equals(paymentName) && isOnUse) {
				vo =   getPaymentVo(context, 0, currentPrice,"担保交易", freight, IsModifiedPrice);
				// Gold rows go to the head of the secured list and secured Alipay rows to its
				// tail, so gold is listed first whatever the input order.
				securedTradeList.add(0,vo);

				if (!enablePayments.contains("担保交易")){
					enablePayments.add(0,"担保交易");//在第一个添加.
				}

			} 
			//直接到账支付宝
			else if (context.getResources().getString(R.string.alipay_trade_method).equals(paymentName)&& isOnUse) {
				vo =   getPaymentVo(context, 2, currentPrice,"直接到账", freight, IsModifiedPrice);
				postingTradeList.add(vo);

				if (!enablePayments.contains("直接到账")) {
					enablePayments.add("直接到账");
				}
			}
			//货到付款
			else if (context.getResources().getString(R.string.topay_lable).equals(paymentName)&& isOnUse) {
				// Cash on delivery is matched against the same topay_lable string that
				// getPaymentVo code 1 uses as the row name.
				vo =   getPaymentVo(context, 1, currentPrice,"货到付款", freight, IsModifiedPrice);
				deliveryTradeList.add(vo);

				if (!enablePayments.contains("货到付款")) {
					enablePayments.add("货到付款");//到末尾添加
				}

			}
			//担保支付宝
			else if ("担保支付宝".equals(paymentName)&& isOnUse) {
				vo =   getPaymentVo(context, 3, currentPrice,"担保交易", freight, IsModifiedPrice);
				securedTradeList.add(vo);

				if (!enablePayments.contains("担保交易")) {
					enablePayments.add(0,"担保交易");//在第一个添加.
				}
				
			}

		}

		return enablePayments;
	}

	public List<PaymentVo> getSecuredTradeList(){
		return securedTradeList;
	}

	public List<PaymentVo> getDeliveryTradeList(){
		return deliveryTradeList;
	}
	public List<PaymentVo> getPostingTradeList(){
		return postingTradeList;
	}

}
