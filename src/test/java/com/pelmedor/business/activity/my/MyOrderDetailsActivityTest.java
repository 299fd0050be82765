/*
 * Follows the buyer's unpaid order 10001 from its details screen. The right button leads to
 * payment, where the online option shows the order's amount. The left button leads to cancelling
 * with a reason. Each next screen is built from the intent the previous one started, and the
 * cancel test afterwards checks both the backend's stored order and the reopened details screen.
 */
package com.pelmedor.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.order.manage.MyOrderCancelActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;
import com.pelmedor.business.pay.view.SelectPayItem;

import backend.PayOrderServiceAccess;

@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailsActivityTest {

	@Before
	public void setUp() throws Exception {
		// The order helpers need a running backend and the buyer logged in.
		TestSupport.startBackend();
		LoginActivity.login("buyer");
	}

	@Test
	public void anUnpaidOrderIsPaidAgainThroughThePaymentScreen() throws Exception {
		MyOrderDetailsActivity activity = TestSupport.orderDetails("10001");
		Button pay = (Button) activity.findViewById(R.id.detail_right_btn);
		assertEquals("去付款", pay.getText().toString());
		pay.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectPaymentActivity.class.getName(), next.getComponent().getClassName());
		final SelectPaymentActivity payment = Robolectric.buildActivity(SelectPaymentActivity.class, next).setup().get();
		// The submit area turns visible once the payment screen has loaded, so the amount is read
		// after that.
		TestSupport.await(() -> payment.findViewById(R.id.submit_layout).getVisibility() == View.VISIBLE);
		assertEquals("￥69.0", ((TextView) ((SelectPayItem) payment.findViewById(R.id.pay_online))
				.findViewById(R.id.pay_money)).getText().toString());
	}

	@Test
	public void anUnpaidOrderIsCancelledWithAReason() throws Exception {
		MyOrderDetailsActivity activity = TestSupport.orderDetails("10001");
		activity.findViewById(R.id.detail_left_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderCancelActivity.class.getName(), next.getComponent().getClassName());
		final MyOrderCancelActivity cancel = Robolectric.buildActivity(MyOrderCancelActivity.class, next).setup().get();
		((EditText) cancel.findViewById(R.id.my_order_cancel_reason_edittext)).setText("不想要了\n谢谢");
		// Without a network the cancel fails, and the button takes a second try.
		ConnectivityManager network = (ConnectivityManager) cancel.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is kept so it can be restored for the second try.
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		cancel.findViewById(R.id.btn_top_right).performClick();
		// The failure shows up asynchronously as the no_network toast; after it, the button must
		// still be clickable for the retry.
		TestSupport.await(() -> cancel.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cancel.findViewById(R.id.btn_top_right).isClickable());
		shadowOf(network).setActiveNetworkInfo(connected);
		cancel.findViewById(R.id.btn_top_right).performClick();
		TestSupport.await(cancel::isFinishing);
		// The server stores state 5 and the reason with its line break turned into a space.
		assertEquals(5, PayOrderServiceAccess.order("10001").get("State").getAsInt());
		assertEquals("不想要了 谢谢", PayOrderServiceAccess.order("10001").get("CancelReason").getAsString());
		// After cancelling, the screen starts the details screen again for the same order id.
		Intent back = shadowOf(cancel).getNextStartedActivity();
		assertEquals(MyOrderDetailsActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("10001", back.getStringExtra("orderId"));

		// A cancelled order offers nothing more.
		final MyOrderDetailsActivity again = Robolectric.buildActivity(MyOrderDetailsActivity.class, back).setup().get();
		// The state text is filled asynchronously, so the check waits for it before looking at the
		// button.
		TestSupport.await(() -> "已取消".equals(((TextView) again.findViewById(R.id.detail_state)).getText().toString()));
		assertEquals(View.GONE, again.findViewById(R.id.detail_right_btn).getVisibility());
	}
}
