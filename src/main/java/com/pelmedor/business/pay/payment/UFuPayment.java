/*
 * Handler for PaymentState.UFuPay: getPaymentInfo never calls its callback, and order-update
 * requests built by the base class carry this payment code.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

public class UFuPayment extends AbsBasePayment {

	@Override
	public void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack callback) {
		
	}

	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		UpdateOrderReqDTO reqDto= new UpdateOrderReqDTO();
		reqDto.setPayment(PaymentState.UFuPay);
		return reqDto;
	}
}
