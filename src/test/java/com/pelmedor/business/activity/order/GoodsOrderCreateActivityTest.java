/*
 * Drives the order confirmation screen against the test backend, opened as buy-now (5007) or cart
 * check-out (5008). setUp empties the promotions, logs in bob and gives him two addresses, the
 * second being the default. goods turns a backend goods entry into the list item the screen
 * receives. Each test opens the screen and waits for the freight label, then acts on it or on the
 * screens it starts, with answer handing a started screen's result back. Checks cover the labels,
 * the started payment screen, and the orders and stock in the backend state.
 */
package com.pelmedor.business.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.util.GsonUtil;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.my.OrderAddressActivity;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderCreateActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		// no promotion runs, so the goods below are priced as stored
		BackendServer.state().add("promotions", new JsonArray());
		// The addresses are stored under the id the login sets, so the login must come first.
		LoginActivity.login("bob");
		JsonArray addresses = new JsonArray();
		addresses.add(address("a1", "张三", "上海", 0));
		// a2 has Default 1 and is the one shown on opening; the tests below get 10.00 freight with
		// a2 and 6.00 with a1.
		addresses.add(address("a2", "李四", "北京", 1));
		BackendServer.state().getAsJsonObject("addresses").add(ContextDTO.getUserId(), addresses);
	}

	private static JsonObject address(String id, String name, String province, int isDefault) {
		JsonObject a = new JsonObject();
		a.addProperty("AddressId", id);
		a.addProperty("ReceiptUserName", name);
		a.addProperty("ReceiptPhone", "13800000000");
		a.addProperty("Province", province);
		a.addProperty("City", province + "市");
		a.addProperty("District", "某区");
		a.addProperty("ReceiptAddress", "某路1号");
		a.addProperty("Default", isDefault);
		return a;
	}

	/** The server's goods, as the detail and the cart hold it, with a quantity. */
	private static CommodityListVo goods(int index, int number) {
		CommodityListVo vo = GsonUtil.parseMessage(
				BackendServer.state().getAsJsonArray("goods").get(index).toString(), CommodityListVo.class);
		// Every item gets the same size text; only the piece count varies between tests.
		vo.setSize("L,红");
		vo.setCommodityNumber(number);
		return vo;
	}

	private static JsonObject serverGoods(int index) {
		return BackendServer.state().getAsJsonArray("goods").get(index).getAsJsonObject();
	}

	/** Opened as the detail's buy-now (5007) or the cart's check-out (5008) opens it. */
	private static GoodsOrderCreateActivity open(int source, Double totalPrice, CommodityListVo... items) {
		// An ArrayList is Serializable, so the whole list can travel in the intent as the shopVo
		// extra.
		ArrayList<CommodityListVo> shopVo = new ArrayList<CommodityListVo>();
		for (CommodityListVo item : items) {
			shopVo.add(item);
		}
		Intent intent = new Intent().putExtra("orderSourceType", source).putExtra("shopVo", shopVo);
		// A null total leaves the extra out, as buy-now does; check-out passes the cart's total.
		if (totalPrice != null) {
			intent.putExtra("totalPrice", totalPrice);
		}
		GoodsOrderCreateActivity activity = Robolectric.buildActivity(GoodsOrderCreateActivity.class, intent).setup().get();
		// The freight label is filled in once the screen's replies arrive, and tests start only
		// after that.
		TestSupport.await(() -> text(activity, R.id.goods_freight_total_price).length() > 0);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The last entry of the backend's orders is taken as the order just submitted.
	 */
	private static JsonObject lastOrder() {
		JsonArray orders = BackendServer.state().getAsJsonArray("orders");
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	/** Runs the screen started for a result and hands its result back. */
	private static void answer(Activity activity, Intent started, Activity screen) {
		// Feeds the started screen's result code and intent back to the opener; the started screen
		// must already have set its result.
		ShadowActivity shadow = Shadows.shadowOf(screen);
		Shadows.shadowOf(activity).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void buyNowShowsTheDefaultAddressAndFreightAndSubmitsTheOrderToPayment() {
		// Two pieces at 20.00 each plus the default address's 10.00 freight make 50.00.
		GoodsOrderCreateActivity activity = open(5007, null, goods(0, 2));
		assertEquals("李四", text(activity, R.id.name));
		assertEquals("北京市某区某路1号", text(activity, R.id.address_detail));
		assertEquals("\uffe510.00", text(activity, R.id.goods_freight_total_price));
		assertEquals("\uffe550.00", text(activity, R.id.goods_total_price));

		activity.findViewById(R.id.invoice_layout).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		// The chooser is built from the exact intent the row started, so it sees the extras the
		// screen sent.
		CreateInvoiceActivity invoice = Robolectric.buildActivity(CreateInvoiceActivity.class, started).setup().get();
		invoice.findViewById(R.id.rb_detail).performClick();
		invoice.findViewById(R.id.rb_personal).performClick();
		invoice.findViewById(R.id.confirm).performClick();
		answer(activity, started, invoice);
		assertEquals("明细", text(activity, R.id.invoice));
		((EditText) activity.findViewById(R.id.remark_info)).setText("请尽快发货");

		// Submission is asynchronous; the payment screen starting marks it done.
		activity.findViewById(R.id.submit_order).performClick();
		TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent payment = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectPaymentActivity.class.getName(), payment.getComponent().getClassName());
		// The order price of 50.00 includes the 10.00 freight, which the submit result also
		// carries on its own.
		assertEquals("50.00", ((Order) payment.getSerializableExtra("order")).getOrderSDTO().getPrice());
		assertEquals(10.0, ((OrderSubmitResultVo) payment.getSerializableExtra("submitResult")).getFreight(), 0);
		JsonObject order = lastOrder();
		assertEquals("50.00", order.get("Price").getAsString());
		assertEquals(0, order.get("State").getAsInt());
		assertEquals(1, order.get("InvoiceType").getAsInt());
		assertEquals("个人", order.get("InvoiceTitle").getAsString());
		assertEquals("请尽快发货", order.get("Details").getAsString());
		assertEquals("2", order.getAsJsonArray("ShoppingCartItemSDTO").get(0).getAsJsonObject().get("CommodityNumber").getAsString());
		// Stock falls from 50 to 48 by the two pieces ordered; that stock of 50 is also why 51
		// pieces are refused below.
		assertEquals(48, serverGoods(0).get("Stock").getAsInt());
	}

	@Test
	public void theQuantityButtonsUpdateTheTotalAndTheShareHint() {
		GoodsOrderCreateActivity activity = open(5007, null, goods(0, 2));
		// The share box shows only once its reply arrives.
		TestSupport.await(() -> activity.findViewById(R.id.crowdfund_rl).getVisibility() == View.VISIBLE);
		assertEquals("您再购买60.00元商品就能获得1股，坐等分红啦！", text(activity, R.id.crowdfunding_info_tv));
		activity.findViewById(R.id.add_goods).performClick();
		assertEquals("3", text(activity, R.id.goods_num));
		assertEquals("\uffe570.00", text(activity, R.id.goods_total_price));
		// Each added piece lowers the hint by its 20.00 price, from 60.00 to 40.00, as the total
		// rises from 50.00 to 70.00.
		assertEquals("您再购买40.00元商品就能获得1股，坐等分红啦！", text(activity, R.id.crowdfunding_info_tv));
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.cut_goods).performClick();
		}
		// Three presses from three pieces end at one, so the count does not go below 1; the total
		// becomes 20.00 + 10.00 = 30.00.
		assertEquals("1", text(activity, R.id.goods_num));
		assertEquals("\uffe530.00", text(activity, R.id.goods_total_price));
		activity.findViewById(R.id.look_crowdfund_details_tv).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CrowdfundingDialog);

		activity.findViewById(R.id.imgbtn_top_left).performClick();
		assertTrue(activity.isFinishing());
		// Going back finishes with result code 5009 and the current count as a string extra.
		assertEquals(5009, Shadows.shadowOf(activity).getResultCode());
		assertEquals("1", Shadows.shadowOf(activity).getResultIntent().getStringExtra("number"));
	}

	@Test
	public void anotherAddressFromTheBookChangesTheFreight() {
		GoodsOrderCreateActivity activity = open(5007, null, goods(0, 1));
		// An empty quantity box counts as one piece.
		((EditText) activity.findViewById(R.id.goods_num)).setText("");
		activity.findViewById(R.id.address_item).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("choose_address", started.getStringExtra("open_type"));
		OrderAddressActivity book = Robolectric.buildActivity(OrderAddressActivity.class, started).setup().get();
		ListView list = (ListView) book.findViewById(R.id.address_list);
		// Waits for both entries and for the book to be on its list view before a row is picked.
		TestSupport.await(() -> list.getAdapter().getCount() == 2 && book.currentView == OrderAddressActivity.ADDRESS_LIST);
		// Row 0 is a1, in 上海, which is not the default.
		list.performItemClick(null, 0, 0);
		answer(activity, started, book);
		assertEquals("张三", text(activity, R.id.name));
		// The new address brings new freight: one piece, from the empty box, at 20.00 plus 6.00
		// makes 26.00.
		TestSupport.await(() -> text(activity, R.id.goods_freight_total_price).equals("\uffe56.00"));
		assertEquals("\uffe526.00", text(activity, R.id.goods_total_price));

		// Opened without a network, the screen has no address list: an address chosen from the book's cache still
		// shows.
		Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// A second screen is built from the same intent while offline.
		GoodsOrderCreateActivity offline = Robolectric.buildActivity(GoodsOrderCreateActivity.class, activity.getIntent())
				.setup().get();
		offline.findViewById(R.id.address_item).performClick();
		Intent again = Shadows.shadowOf(offline).getNextStartedActivity();
		OrderAddressActivity cached = Robolectric.buildActivity(OrderAddressActivity.class, again).setup().get();
		((ListView) cached.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
		answer(offline, again, cached);
		assertEquals("张三", text(offline, R.id.name));
	}

	@Test
	public void cartCheckOutSendsEveryLineWithTheFreightForAll() {
		// From the cart the quantity controls are hidden and the passed 82.5 is the goods total;
		// freight for both lines is 12.00, making 94.50.
		GoodsOrderCreateActivity activity = open(5008, 82.5, goods(0, 2), goods(2, 1));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_add_cut_number).getVisibility());
		assertEquals("\uffe512.00", text(activity, R.id.goods_freight_total_price));
		assertEquals("\uffe594.50", text(activity, R.id.goods_total_price));
		activity.findViewById(R.id.submit_order).performClick();
		TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Order order = (Order) Shadows.shadowOf(activity).getNextStartedActivity().getSerializableExtra("order");
		assertEquals("94.50", order.getOrderSDTO().getPrice());
		assertEquals("94.50", lastOrder().get("Price").getAsString());
		// Both cart lines go into the one order.
		assertEquals(2, lastOrder().getAsJsonArray("ShoppingCartItemSDTO").size());
	}

	@Test
	public void submitIsRefusedWithoutLoginAddressOrStockAndCanBeRetriedAfterAFailure() throws Exception {
		// An empty address list shows the no-address box and blocks submission; this intent
		// carries no source type or total.
		BackendServer.state().getAsJsonObject("addresses").add(ContextDTO.getUserId(), new JsonArray());
		GoodsOrderCreateActivity activity = Robolectric.buildActivity(GoodsOrderCreateActivity.class,
				new Intent().putExtra("shopVo", new ArrayList<CommodityListVo>(java.util.List.of(goods(0, 2)))))
				.setup().get();
		TestSupport.await(() -> activity.findViewById(R.id.no_address_info).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.submit_order).performClick();
		assertEquals("请先维护收货地址", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.goods_num)).setText("51");
		// 51 pieces, over the stock of 50, are refused at once, before anything is sent.
		activity.findViewById(R.id.submit_order).performClick();
		assertEquals("该商品库存不足", ShadowToast.getTextOfLatestToast());
		// With the login cleared, submit starts login even though the address and stock checks
		// would still fail, so login is checked first.
		ContextDTO.setLogin(null, null);
		activity.findViewById(R.id.submit_order).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// setUp runs again to log in and store the two addresses before a normal screen is opened.
		setUp();
		GoodsOrderCreateActivity again = open(5007, null, goods(0, 2));
		// Stock 1 against an order of 2 makes the server refuse it, and the button can be pressed
		// again afterwards.
		serverGoods(0).addProperty("Stock", 1);
		again.findViewById(R.id.submit_order).performClick();
		TestSupport.await(() -> "提交订单失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		serverGoods(0).addProperty("Stock", 5);
		again.findViewById(R.id.submit_order).performClick();
		TestSupport.await(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
		// With stock 5, the retried order of 2 leaves 3.
		assertEquals(3, serverGoods(0).get("Stock").getAsInt());

		// An empty quantity box is submitted as one piece.
		((EditText) again.findViewById(R.id.goods_num)).setText("");
		// The empty box is sent as 1 piece, so stock goes from 3 to 2.
		again.findViewById(R.id.submit_order).performClick();
		TestSupport.await(() -> serverGoods(0).get("Stock").getAsInt() == 2);
		assertEquals("1", lastOrder().getAsJsonArray("ShoppingCartItemSDTO").get(0).getAsJsonObject().get("CommodityNumber").getAsString());
	}
}
