/*
 * Drives the native cart inside the main tab screen against the test backend. Each test seeds the
 * logged-in user's cart lines into the backend state with line, opens the screen with openCart,
 * then acts on the cart view. It reads the results back from the views, the bottom-menu badge,
 * toasts, started intents and the backend's cart. The fields main and cart are set only by
 * openCart, so text, list, row and badge must run after it, and lines must be seeded before it so
 * the reply it waits for carries them.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.menu.rebuild.HomeButtonView;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.menu.BottomMenuView;

import backend.BackendServer;

/** The native cart as the main tab screen hosts it: the bottom menu's "cartnative" tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderShoppingCartActivityTest {
	/**
	 * Set only by openCart; cart is the view hosted for the cartnative tab, and every cart id
	 * below is looked up in it.
	 */
	private MainTabActivity main;
	private View cart;

	@Before
	public void setUp() throws Exception {
		// Backend first, then login: line and serverCart key the backend's carts object by the id
		// the login sets.
		TestSupport.startBackend();
		LoginActivity.login("wangwu");
	}

	/** A line of the user's cart on the server. */
	private void line(String id, String commodityId, String stockId, int number) {
		// The user's array is created on first use, so the first call adds it and later calls
		// append; a null stockId is stored as a JSON null by Gson's addProperty.
		JsonObject carts = BackendServer.state().getAsJsonObject("carts");
		if (!carts.has(ContextDTO.getCurrentUserId())) {
			carts.add(ContextDTO.getCurrentUserId(), new JsonArray());
		}
		JsonObject line = new JsonObject();
		line.addProperty("ShopCartItemId", id);
		line.addProperty("CommodityId", commodityId);
		line.addProperty("CommodityStockId", stockId);
		line.addProperty("CommodityNumber", number);
		carts.getAsJsonArray(ContextDTO.getCurrentUserId()).add(line);
	}

	private JsonArray serverCart() {
		// Gives null when the user has no cart array at all, since nothing creates it here.
		return BackendServer.state().getAsJsonObject("carts").getAsJsonArray(ContextDTO.getCurrentUserId());
	}

	/** Opens the main tab screen and selects the cart tab, then waits for the cart's reply. */
	private void openCart() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		cart = TestSupport.hostedTab(main, "cartnative");
		// The cart's reply has been applied once the loading view is gone, so the list helpers are
		// read only after this.
		TestSupport.await(() -> cart.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	private String text(int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return (ListView) cart.findViewById(R.id.shopping_cart_list);
	}

	private View row(int position) {
		// Builds a fresh row view with no convertView, so a row must be fetched again to see its
		// state after a change.
		return list().getAdapter().getView(position, null, list());
	}

	private String badge() {
		// The cart button's second child is its count badge; a hidden badge reads as an empty
		// string, so a test can wait for a given count.
		HomeButtonView button = ((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getHomeButtonViewById("cart");
		return button.getChildAt(1).getVisibility() == View.VISIBLE ? ((TextView) button.getChildAt(1)).getText().toString() : "";
	}

	@Test
	public void theUsersLinesAreShownWithTheirTotals() {
		line("l1", "g02", null, 2);
		line("l2", "g01", "s011", 1);
		openCart();
		// Rows follow the number of lines, 2, while the count label sums the quantities, 2 + 1 =
		// 3.
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("牛仔裤", ((TextView) row(0).findViewById(R.id.cart_item_name)).getText().toString());
		assertEquals("3件商品", text(R.id.cart_total_num));
		// 牛仔裤 and 纯棉T恤 are in the running 冬季大促 at 8折
		assertEquals("￥72.00", text(R.id.cart_total_price));
		// The badge counts lines, not pieces, and is read by waiting rather than at once.
		TestSupport.await(() -> badge().equals("2"));
	}

	@Test
	public void editedQuantitiesAndRemovedLinesAreSavedOnTheServer() {
		line("l1", "g02", null, 2);
		line("l2", "g01", "s011", 1);
		openCart();
		// The top-right button toggles edit mode, labelled 完成 while editing.
		cart.findViewById(R.id.btn_top_right).performClick();
		assertEquals("完成", text(R.id.btn_top_right));
		row(0).findViewById(R.id.cart_item_plus).performClick();
		row(1).findViewById(R.id.cart_item_delete).performClick();
		// Edits apply locally first: row 0 goes from 2 to 3 pieces and row 1 is removed, so the
		// count is already 3 before anything is saved.
		assertEquals("3件商品", text(R.id.cart_total_num));
		cart.findViewById(R.id.btn_top_right).performClick();
		// Leaving edit mode saves; the toast and a one-line server cart are awaited together,
		// since either may come first.
		TestSupport.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && serverCart().size() == 1);
		assertEquals(3, serverCart().get(0).getAsJsonObject().get("CommodityNumber").getAsInt());
		assertEquals("1", badge());
		// Check-out carries the total shown after the edit.
		cart.findViewById(R.id.btn_next).performClick();
		// Check-out starts the next screen asynchronously; its totalPrice extra, formatted to two
		// places, must match the price label.
		TestSupport.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(text(R.id.cart_total_price),
				String.format("￥%.2f", Shadows.shadowOf(main).getNextStartedActivity().getDoubleExtra("totalPrice", 0)));
	}

	@Test
	public void aCheckedCartGoesOnToTheOrderScreen() {
		line("l1", "g02", null, 2);
		openCart();
		// A check that fails closes its progress dialog, so next can be pressed again.
		ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
		// The current network info is kept so the connection can be restored after the offline
		// attempt.
		NetworkInfo online = manager.getActiveNetworkInfo();
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		cart.findViewById(R.id.btn_next).performClick();
		TestSupport.await(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the check's progress dialog, and it must be closed after the
		// failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Shadows.shadowOf(manager).setActiveNetworkInfo(online);
		cart.findViewById(R.id.btn_next).performClick();
		TestSupport.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsOrderCreateActivity.class.getName(), intent.getComponent().getClassName());
		// One line of two g02 pieces gives the cart source 5008 and a total of 56.00, the 8折 price
		// of those pieces.
		assertEquals(5008, intent.getIntExtra("orderSourceType", 0));
		assertEquals(56.0, intent.getDoubleExtra("totalPrice", 0), 0.001);
		assertNotNull(intent.getSerializableExtra("shopVo"));
	}

	@Test
	public void theCrowdfundingHintFollowsTheTotal() {
		line("l1", "g02", null, 2);
		openCart();
		TextView hint = (TextView) cart.findViewById(R.id.crowdfunding_info_tv);
		TestSupport.await(() -> hint.getVisibility() == View.VISIBLE);
		// The hint is the gap to a share: two pieces at 56.00 leave 44.00, so a share is reached
		// at 100.00.
		assertEquals("您再购买44.00元商品就能获得1股，坐等分红啦！", hint.getText().toString());
		cart.findViewById(R.id.btn_top_right).performClick();
		row(0).findViewById(R.id.cart_item_plus).performClick();
		// A third piece at 28.00 makes 84.00, leaving 16.00; the hint follows the local edit
		// before any save.
		assertEquals("您再购买16.00元商品就能获得1股，坐等分红啦！", hint.getText().toString());
	}

	@Test
	public void anEmptyCartSendsTheUserShopping() {
		openCart();
		// With no lines seeded, the empty box shows instead of the list.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.noting_box).getVisibility());
		assertEquals("购物车没有商品", text(R.id.tv_noting_content));
		cart.findViewById(R.id.goto_goodslist_bt).performClick();
		// Its button switches the host to the stroll tab rather than starting an activity.
		assertEquals("stroll", main.getCurrentFragmentId());
	}
}
