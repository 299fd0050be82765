/*
 * Cash-on-delivery payment option. It needs no payment information, so getPaymentInfo does
 * nothing.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

/**
 * 货到付款方式
 */
public class DeliveryPayment extends AbsBasePayment {

	@Override
	public void getPaymentInfo(BaseCollectActivity context, ICommonPayCallBack callback) {
	}

	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		// Only Payment is set here. Order, user, app and state are left unset for the caller to
		// fill.
		UpdateOrderReqDTO reqDto = new UpdateOrderReqDTO();
		reqDto.setPayment(PaymentState.CashOnDelivery);
		return reqDto;
	}
}
