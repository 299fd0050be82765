/*
 * Base for payment handlers: subclasses supply getPaymentInfo, and shared methods send price
 * confirmation and order-state updates for an order through the activity's task runner. Both
 * updateOrderState variants get their request from createUpdateOrderReqDTO, so a subclass can
 * preset fields there before the app id, order, user and state are filled in.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.IConfirmFreightCallback;
import com.pelmedor.business.pay.dto.ConfirmPayPriceReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderResDTO;
import com.pelmedor.business.pay.task.ConfirmPayPriceTask;
import com.pelmedor.business.utils.HttpUtil;

public abstract class AbsBasePayment {

	public abstract void getPaymentInfo(BaseCollectActivity context, ICommonPayCallBack callback);
	
	public interface ICommonPayCallBack {
		void success();
		void failed(String errmsg);
	}
	
	/**
	 * Sends the app id and order id, and the confirmed result arrives through callback from
	 * ConfirmPayPriceTask.
	 */
	public void checkPaymentInfo(BaseCollectActivity context,String orderId, final IConfirmFreightCallback<String, Integer> callback) {
		ConfirmPayPriceReqDTO reqDto =new ConfirmPayPriceReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		reqDto.setCommodityOrderId(orderId);
		context.excuteTask(new ConfirmPayPriceTask(context, callback, reqDto, true));
	}
	
	/**
	 * Uses the current app id and always sets state 1.
	 */
	public void updateOrderState(BaseCollectActivity context,String orderId,ICommonCallback<Object, String> commonCallback) {
		UpdateOrderReqDTO reqDto = createUpdateOrderReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		reqDto.setOrderId(orderId);
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		reqDto.setState(1);
		context.excuteTask(new BTPBaseTask(context, commonCallback, reqDto, UpdateOrderResDTO.class, HttpUtil.getUpdateCommodityOrder(),
				0,
				context.getResources().getString(R.string.pay_order_failed)));
	}
	
	/**
	 * Sends the caller's order app id instead of the current one, and sends the password as an MD5
	 * digest. Any exception here, including one from hashing, is only logged, and commonCallback
	 * is not called.
	 */
	public void updateOrderState(BaseCollectActivity context,String orderId,String orderAppId,String pwd,int state,ICommonCallback<Object, String> commonCallback) {
		try {
			UpdateOrderReqDTO reqDto = createUpdateOrderReqDTO();
			reqDto.setAppId(orderAppId);
			reqDto.setOrderId(orderId);
			reqDto.setUserId(ContextDTO.getCurrentUserId());
			String goldpwd = Md5Util.toMD5(pwd);
			reqDto.setGoldpwd(goldpwd);
			reqDto.setState(state);
			context.excuteTask(new BTPBaseTask(context, commonCallback, reqDto, UpdateOrderResDTO.class, HttpUtil.getUpdateCommodityOrder(),
					0,
					context.getResources().getString(R.string.pay_order_failed)));
		} catch (Exception e) {
			LogUtil.println("goldpwd Md5Util error");
			
		}
	}
	
	/**
	 * Hook for subclasses; the base request has no payment preset.
	 */
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		return new UpdateOrderReqDTO();
	}
}
