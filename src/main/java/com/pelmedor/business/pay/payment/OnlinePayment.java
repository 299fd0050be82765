/*
 * Online payment handler whose only behavior is to preset the payment field to
 * PaymentState.OnlinePay on every order-update request built by the base class.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

/**
 * 在线支付方式
 */
public class OnlinePayment extends AbsBasePayment {

	@Override
	public void getPaymentInfo(final BaseCollectActivity context,
			final ICommonPayCallBack commonCallback) {
		
	}

	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		UpdateOrderReqDTO reqDto= new UpdateOrderReqDTO();
		reqDto.setPayment(PaymentState.OnlinePay);
		return reqDto;
	}
	
}
