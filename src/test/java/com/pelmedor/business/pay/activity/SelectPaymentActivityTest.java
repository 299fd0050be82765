/*
 * Drives SelectPaymentActivity against the test backend, with user "buyer" logged in. It covers
 * loading the payment methods, paying cash on delivery, paying online through PaymentComponent, a
 * price that changed since the order, UpdateOrderStateTask run on its own, the protocol link and
 * the back key. start builds the order and submit result the screen reads from its intent.
 * orderState reads the backend's copy of an order, and shown finds an open message dialog by its
 * text. tearDown clears PaymentComponent's paid flag, so a test that sets it leaves the next one
 * unpaid.
 */
package com.pelmedor.business.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.LoginActivity;
import com.jh.paymentcomponentinterface.PaymentComponent;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;
import com.pelmedor.business.pay.task.UpdateOrderStateTask;
import com.pelmedor.business.pay.view.SelectPayItem;
import com.pelmedor.business.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.vo.MyorderSDTO;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;

import backend.BackendServer;
import backend.PayOrderServiceAccess;

@RunWith(RobolectricTestRunner.class)
public class SelectPaymentActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("buyer");
	}

	@After
	public void tearDown() {
		PaymentComponent.setPaid(false);
	}

	/** The screen as GoodsOrderCreateActivity starts it after a submitted order. */
	private SelectPaymentActivity start(String orderId, String goodsPrice, double freight) {
		// start gives the cart one item. The order price is the goods price plus freight, so
		// "59.00" and 10 give "69.0".
		MyShoppingCartItemSDTO item = new MyShoppingCartItemSDTO();
		item.setName("保温杯");
		List<MyShoppingCartItemSDTO> items = new ArrayList<MyShoppingCartItemSDTO>();
		items.add(item);
		MyorderSDTO orderSDTO = new MyorderSDTO();
		orderSDTO.setShoppingCartItemSDTO(items);
		// String.valueOf of the sum 69.0 gives "69.0", which the online row later shows as
		// "￥69.0".
		orderSDTO.setPrice(String.valueOf(Double.parseDouble(goodsPrice) + freight));
		Order order = new Order();
		order.setOrderSDTO(orderSDTO);
		OrderSubmitResultVo submitResult = new OrderSubmitResultVo();
		submitResult.setOrderId(orderId);
		submitResult.setFreight(freight);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPaymentActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("submitResult", submitResult);
		final SelectPaymentActivity activity = Robolectric.buildActivity(SelectPaymentActivity.class, intent).setup().get();
		// The screen is returned only once submit_layout is visible, so tests can click at once.
		TestSupport.await(() -> activity.findViewById(R.id.submit_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	private int orderState(String orderId) {
		// In these tests State 0 is an unpaid order and 1 a confirmed one.
		return PayOrderServiceAccess.order(orderId).get("State").getAsInt();
	}

	/** The showing text dialog whose message starts so, or null. */
	private Dialog shown(String start) {
		// Only dialogs still showing are matched, and only those with a dialog_message view, so
		// earlier closed boxes are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
			if (dialog.isShowing() && message != null && message.getText().toString().startsWith(start)) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void loadsThePaymentMethodsWithOnlineChecked() throws Exception {
		SelectPaymentActivity activity = start("10001", "59.00", 10);
		SelectPayItem online = (SelectPayItem) activity.findViewById(R.id.pay_online);
		SelectPayItem delivery = (SelectPayItem) activity.findViewById(R.id.pay_delivery);
		assertEquals(View.VISIBLE, online.getVisibility());
		assertEquals(View.VISIBLE, delivery.getVisibility());
		assertTrue(online.isChecked());
		// The online row shows the order total with the 10.0 freight noted apart.
		assertEquals("￥69.0", ((TextView) online.findViewById(R.id.pay_money)).getText().toString());
		assertEquals("(含运费：￥10.0)", ((TextView) online.findViewById(R.id.pay_freight)).getText().toString());

		// Dropping the second payment entry on the backend hides pay_delivery on a freshly started
		// screen.
		BackendServer.state().getAsJsonArray("payments").remove(1);
		activity = start("10001", "59.00", 10);
		assertEquals(View.GONE, activity.findViewById(R.id.pay_delivery).getVisibility());
	}

	@Test
	public void cashOnDeliveryConfirmsTheOrderAndOpensMyOrders() throws Exception {
		SelectPaymentActivity activity = start("10001", "59.00", 10);
		// Cash on delivery sets the backend order to State 1 with Payment 1, and the screen
		// finishes into my orders on tab "1".
		activity.findViewById(R.id.pay_delivery).performClick();
		activity.findViewById(R.id.pay_submit_btn).performClick();
		TestSupport.await(activity::isFinishing);
		assertEquals(1, orderState("10001"));
		assertEquals(1, PayOrderServiceAccess.order("10001").get("Payment").getAsInt());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderTabIndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra(CommonData.ORDERLIST_SELECTTAB));
	}

	@Test
	public void onlinePaymentIsAnsweredUnpaidAndTheOrderStaysUnpaid() throws Exception {
		SelectPaymentActivity activity = start("10001", "59.00", 10);
		activity.findViewById(R.id.pay_submit_btn).performClick();
		// PaymentComponent reports unpaid unless setPaid(true) was called, and the screen toasts
		// "支付未完成".
		TestSupport.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// The loading boxes of the price check and of the payment are closed again.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// After an unpaid answer no screen is started and the order stays at State 0.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, orderState("10001"));

		PaymentComponent.setPaid(true);
		activity.findViewById(R.id.pay_submit_btn).performClick();
		// peekNextStartedActivity leaves the intent in place for the getNextStartedActivity below.
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MyOrderTabIndexActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCheckedPriceDecidesBeforePaying() throws Exception {
		// Order 10002 was priced 80.00; its items now cost 90.00.
		SelectPaymentActivity activity = start("10002", "80.00", 0);
		activity.findViewById(R.id.pay_delivery).performClick();
		activity.findViewById(R.id.pay_submit_btn).performClick();
		// The price check finds 90.0 and asks before paying; the whole question text is matched.
		TestSupport.await(() -> shown("商品价格已变为 90.0 ,仍确认支付?") != null);
		Dialog changed = shown("商品价格已变为");
		// The delivery row already shows the checked price while the order is still at State 0.
		assertEquals("￥90.0", ((TextView) activity.findViewById(R.id.pay_delivery).findViewById(R.id.pay_money))
				.getText().toString());
		assertEquals(0, orderState("10002"));
		// dialog_right confirms at the new price, and the order moves to State 1.
		changed.findViewById(R.id.dialog_right).performClick();
		TestSupport.await(activity::isFinishing);
		assertEquals(1, orderState("10002"));

		// Once confirmed the order can no longer be paid: the server's reason is shown.
		activity = start("10002", "90.00", 0);
		// The order is now State 1, so the backend refuses to pay it again and the screen shows
		// its reason.
		activity.findViewById(R.id.pay_submit_btn).performClick();
		TestSupport.await(() -> shown("订单已不是待付款") != null);
	}

	@Test
	public void theOrderStateTaskSubmitsTheNewState() throws Exception {
		UpdateOrderReqDTO request = new UpdateOrderReqDTO();
		request.setAppId(AppSystem.getInstance().getAppId());
		request.setOrderId("10001");
		request.setState(1);
		// A one-element array lets the anonymous callback hand its reply out to the test.
		final String[] reply = new String[1];
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new UpdateOrderStateTask(RuntimeEnvironment.getApplication(),
				new ICommonCallback<String, Integer>() {
					@Override
					public void success(String message, Integer code) {
						reply[0] = code + " " + message;
					}

					@Override
					public void failed(String message) {
						reply[0] = message;
					}
				}, request, true));
		TestSupport.await(() -> reply[0] != null);
		// The success callback joins code 0 and message "Success".
		assertEquals("0 Success", reply[0]);
		assertEquals(1, orderState("10001"));
	}

	@Test
	public void theProtocolOpensAndLeavingAsksFirst() throws Exception {
		SelectPaymentActivity activity = start("10001", "59.00", 10);
		activity.findViewById(R.id.look_protocol).performClick();
		assertEquals(ProtocolReadActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Back does not leave at once but asks "是否放弃支付？". dialog_right then finishes the screen
		// and opens my orders on tab "0".
		activity.onBackPressed();
		Dialog leave = shown("是否放弃支付？");
		assertTrue(!activity.isFinishing());
		leave.findViewById(R.id.dialog_right).performClick();
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderTabIndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra(CommonData.ORDERLIST_SELECTTAB));
	}
}
