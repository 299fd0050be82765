/*
 * Gold coin payment handler. Its getPaymentInfo is empty, so that callback is never invoked.
 * Instead it offers two requests, one for the current user's gold balance and one for the payee
 * details of the current app, and each runs as a task whose parsed response goes to the caller's
 * callback.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.pay.dto.GetGoldCountReqDTO;
import com.pelmedor.business.pay.dto.GetGoldCountResDTO;
import com.pelmedor.business.pay.dto.GetPayeeIdReqDTO;
import com.pelmedor.business.utils.HttpUtil;

/**
 * 金币支付方式
 */
public class GoldPayment extends AbsBasePayment {

	@Override
	public void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack callback) {
	}
	
	public void getGoldCount(BaseCollectActivity context,
			ICommonCallback<Object, String> iCommonCallback) {
		// Only the current user id is sent, and the response is parsed as GetGoldCountResDTO.
		GetGoldCountReqDTO reqDto =new GetGoldCountReqDTO();
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		context.excuteTask(new BTPBaseTask(context, iCommonCallback, reqDto, GetGoldCountResDTO.class, HttpUtil.get_gold_count_url(),
				0,
				context.getResources().getString(R.string.get_gold_failed)));
	}
	
	/**
	 * 获取收款方信息
	 * @param commonCallback
	 */
	public void getPayeeId(BaseCollectActivity context, final ICommonCallback<Object, String> commonCallback){
		// Sends the app id and parses the reply as AppIdOwnerIdTypeDTO, with get_payeeId_err
		// passed as the failure text.
		GetPayeeIdReqDTO reqDto =new GetPayeeIdReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		context.excuteTask(new BTPBaseTask(context, commonCallback, reqDto, AppIdOwnerIdTypeDTO.class, HttpUtil.get_payeeid_url(),
				0,
				context.getResources().getString(R.string.get_payeeId_err)));
    }
}
