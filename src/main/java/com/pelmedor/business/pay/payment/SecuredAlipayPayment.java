/*
 * Guaranteed Alipay payment option. It fetches no payment information itself and hands the actual
 * payment to the payment component.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.paymentcomponentinterface.PaymentComponent;
import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;

/**
 * 担保支付宝付款方式，由支付组件完成支付
 */
public class SecuredAlipayPayment extends AbsBasePayment {

	@Override
	public void getPaymentInfo(BaseCollectActivity context, ICommonPayCallBack callback) {
	}

	/**
	 * Passes the prepared request and the loading callback straight to the component, with no
	 * checks of its own.
	 */
	public void gotoPay(BaseCollectActivity context, AlipayGuaranteeWebDTO dto, ILoading loading) {
		PaymentComponent.payByGuarantee(context, dto, loading);
	}
}
