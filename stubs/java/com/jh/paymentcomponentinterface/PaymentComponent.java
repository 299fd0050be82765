package com.jh.paymentcomponentinterface;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;

/**
 * Billing stand-in for the payment component's secured (guarantee) payment. Nothing is charged:
 * it answers unpaid (a notice, the payment screen stays), unless a test has called setPaid(true);
 * then it opens the DTO's end screen as a finished payment does.
 */
public class PaymentComponent {
	private static boolean paid;

	/** Only for tests: the answer of the next payments. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void payByGuarantee(Activity activity, AlipayGuaranteeWebDTO dto, ILoading loading) {
		loading.showLoading();
		loading.hideLoading();
		if (!paid) {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			activity.startActivity(new Intent(activity, Class.forName(dto.getEndClassName())));
		} catch (ClassNotFoundException e) {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
		}
	}
}
