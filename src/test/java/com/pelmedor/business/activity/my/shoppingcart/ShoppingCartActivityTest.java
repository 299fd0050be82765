/*
 * Drives the web cart tab of the main tab screen in one scenario. A logged-out user is sent to
 * login, and after login and a pause and resume, the tab's web view loads the user's cart page.
 * The test then calls the web view client's callbacks by hand to show that the bottom bar hides on
 * other pages and returns on the cart page. It also shows that an order-list request intercepted
 * on a worker thread opens the native order tabs.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.net.manager.NetManager;

/** The web cart as the main tab screen's cart tab. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		// Clearing the login makes the tab show its login prompt first.
		ContextDTO.setLogin(null, null);
	}

	@Test
	public void loggedOutPromptLogsInLoadsTheUsersCartTogglesTheBarAndHandsTheOrderListToTheNativeOrders() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = controller.get();
		View cart = TestSupport.hostedTab(main, "cart");
		assertEquals("cart", main.getCurrentFragmentId());
		// Drops activities started during setup, so the next started one comes from the tologin
		// click.
		shadowOf(main).clearNextStartedActivities();
		cart.findViewById(R.id.tologin).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Back from the login screen with a user logged in.
		LoginActivity.login("qianba");
		// Pause then resume is how the screen sees the return from login; after it the tab holds a
		// web view for the logged-in user.
		controller.pause().resume();
		WebView page = (WebView) cart.findViewById(com.pelmedor.commonlib.R.id.custom_webview);
		assertNotNull(page);
		// Built from the base URL, app id, user id and session id in this query order, so any
		// change to the parameters or their order fails the equality.
		String cartUrl = NetManager.API_BASE_URL + "/Mobile/ShoppongCartList?appId=" + AppSystem.getInstance().getAppId()
				+ "&userId=" + ContextDTO.getCurrentUserId() + "&sessionId=" + ContextDTO.getCurrentSessionId()
				+ "&SrcType=37";
		assertEquals(cartUrl, shadowOf(page).getLastLoadedUrl());

		// The bottom bar goes on a page the cart leads to and comes back on the cart page.
		View bar = main.findViewById(R.id.main_bottom_layout);
		// Any finished page other than the cart address hides the bar; finishing the exact cart
		// address shows it again.
		shadowOf(page).getWebViewClient().onPageFinished(page, NetManager.API_BASE_URL + "Mobile/CommodityDetail?commodityId=g01");
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, cartUrl);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// The page asks for the web order list, on a worker thread of the web view: the native order tabs open
		// on 待付款 instead.
		FutureTask<WebResourceResponse> ask = new FutureTask<WebResourceResponse>(() -> shadowOf(page).getWebViewClient()
				.shouldInterceptRequest(page, NetManager.API_BASE_URL + "Mobile/MyOrderList?userId=" + ContextDTO.getCurrentUserId()));
		// shouldInterceptRequest runs off the main thread, as the web view calls it; a non-null
		// response means the request was taken over.
		new Thread(ask).start();
		assertNotNull(ask.get());
		// The order screen's start is seen only after the main looper is idled, so the
		// interception posts it there.
		ShadowLooper.idleMainLooper();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderTabIndexActivity.class.getName(), orders.getComponent().getClassName());
		// Tab "0" is the order tab the page's list request is mapped to.
		assertEquals("0", orders.getStringExtra(CommonData.ORDERLIST_SELECTTAB));
	}
}
