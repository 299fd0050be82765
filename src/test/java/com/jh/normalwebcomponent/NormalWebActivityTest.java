/*
 * Drives NormalWebActivity through Robolectric the way other screens open it: GoToWebviewUtil
 * starts it from a plain caller activity, and the recorded intent is then built into the screen.
 * Robolectric loads no pages, so helpers read the shadow web view's loaded URLs and headers, call
 * its WebViewClient callbacks by hand to tell the screen which URL is current, and fetch its
 * JavaScript bridges by name. fromPage calls a bridge on a thread of its own and then runs what it
 * posted to the main looper. Every test starts logged out, because setUp clears the login.
 */
package com.jh.normalwebcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.utils.WebSpUtil;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.order.GoodsOrderCreateWebActivity;
import com.pelmedor.business.utils.GoToWebviewUtil;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class NormalWebActivityTest {
	/**
	 * Base address of the app's own pages; tests build page URLs on it.
	 */
	private String btp;
	private Activity caller;
	/**
	 * Kept so a test can drive the screen's lifecycle after opening it.
	 */
	private ActivityController<NormalWebActivity> screen;

	@Before
	public void setUp() {
		// Logs out, so credentials appear only in tests that log in.
		ContextDTO.setLogin(null, null);
		btp = AddressConfig.getInstance().getAddress("BTPAddress");
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens a page as GoToWebviewUtil does and returns the screen. */
	private NormalWebActivity open(String url) {
		GoToWebviewUtil.goToWebview(caller, url, "众筹详情");
		// getNextStartedActivity removes the intent it returns, so open has to be called once per
		// start.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		screen = Robolectric.buildActivity(NormalWebActivity.class, intent).setup();
		return screen.get();
	}

	private ShadowWebView web(Activity page) {
		// The shadow records every URL loaded and the headers sent with it.
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.custom_webview));
	}

	private void finished(Activity page, String url) {
		WebViewClient client = web(page).getWebViewClient();
		// The URL passed here becomes the page the screen acts on for back handling and sharing.
		client.onPageFinished(page.findViewById(R.id.custom_webview), url);
	}

	private void started(Activity page, String url) {
		web(page).getWebViewClient().onPageStarted(page.findViewById(R.id.custom_webview), url, null);
	}

	/** Calls a bridge as the web view does, on a thread of its own, then runs what it left for the main thread. */
	private void fromPage(Runnable call) throws Exception {
		// A one-element array lets the lambda hand a throwable back to the test thread.
		Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		bridge.start();
		// Joining first means everything the bridge posted to the main looper is queued before
		// idle runs it.
		bridge.join();
		if (thrown[0] != null) {
			// Rethrown on the test thread so a failure inside the bridge fails the test.
			throw new AssertionError(thrown[0]);
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void opensBtpPageWithUserSessionAndContextHeader() throws Exception {
		LoginActivity.login("alice");
		String url = btp + "Mobile/CrowdfundingDesc?AppId=a1";
		NormalWebActivity page = open(url);

		// The URL already has a query (?AppId=a1), so the credentials follow with &.
		String expected = url + "&userId=" + ContextDTO.getCurrentUserId() + "&sessionId="
				+ ContextDTO.getCurrentSessionId();
		assertEquals(expected, web(page).getLastLoadedUrl());
		// The ApplicationContext header is URL-decoded before looking for the user id.
		String header = URLDecoder.decode(web(page).getLastAdditionalHttpHeaders().get("ApplicationContext"), "UTF-8");
		assertTrue(header.contains(ContextDTO.getCurrentUserId()));
		assertEquals("众筹详情", ((TextView) page.findViewById(R.id.custom_title)).getText().toString());
		// The loaded URL, credentials included, is the one saved in WebSpUtil.
		assertEquals(expected, WebSpUtil.getInstance().getCustom_url());
	}

	@Test
	public void credentialsGoOnlyOnBtpPagesOfALoggedInUser() {
		// Logged out: the URL loads unchanged.
		assertEquals(btp + "Mobile/A", web(open(btp + "Mobile/A")).getLastLoadedUrl());
		LoginActivity.login("bob");
		String credentials = "userId=" + ContextDTO.getCurrentUserId() + "&sessionId=" + ContextDTO.getCurrentSessionId();
		// Logged in and no query yet: credentials are added after ?.
		assertEquals(btp + "Mobile/A?" + credentials, web(open(btp + "Mobile/A")).getLastLoadedUrl());
		// A URL that already carries userId and sessionId loads as it is.
		assertEquals(btp + "Mobile/A?userId=u1&sessionId=s1",
				web(open(btp + "Mobile/A?userId=u1&sessionId=s1")).getLastLoadedUrl());
		// A page outside the app's address gets no credentials, even for a logged-in user.
		assertEquals("http://example.org/a", web(open("http://example.org/a")).getLastLoadedUrl());
		String saved = WebSpUtil.getInstance().getCustom_url();
		// Opening the password-protection page leaves the saved URL as it was.
		open(btp + "Mobile/PasswordProtect/Set");
		assertEquals(saved, WebSpUtil.getInstance().getCustom_url());
	}

	@Test
	public void orderCreationPageOpensItsOwnScreen() {
		LoginActivity.login("carol");
		GoodsOrderCreateWebActivity.startOrderCreateWebActivity(caller, btp + "Mobile/ShoppongCartList?appId=a1", "下订单");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(GoodsOrderCreateWebActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(GoodsOrderCreateWebActivity.class, intent).setup().get();
		// The order page's URL already has ?appId=a1, so the user id follows with &.
		assertTrue(web(page).getLastLoadedUrl().contains("&userId=" + ContextDTO.getCurrentUserId()));
	}

	@Test
	public void backGoesBackInThePageThenCloses() {
		NormalWebActivity page = open(btp + "Mobile/A");
		finished(page, btp + "Mobile/A");
		// With history available, back goes back once in the page; once history is empty, the
		// return button closes the screen.
		web(page).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(page).getGoBackInvocations());
		assertFalse(page.isFinishing());
		web(page).setCanGoBack(false);
		page.findViewById(R.id.custom_return).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backBeforeThePageOfAnEmptyLinkFinishedCloses() {
		// With an empty link and no page finished, back closes the screen at once.
		NormalWebActivity page = open("");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backOnOrderListClosesAndOnPaySuccessAsksThePage() {
		NormalWebActivity page = open(btp + "Mobile/A");
		// On the pay-success page back asks the page itself by loading javascript:GotoBtp() and
		// the screen stays open.
		finished(page, btp + "Pay/Success");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:GotoBtp()", web(page).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		// The order list page closes on back even though the page has history.
		web(page).setCanGoBack(true);
		finished(page, btp + "Mobile/MyOrderList?user=u1");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backOnAnOrderDetailOpensThePaymentComponentsOrders() {
		NormalWebActivity page = open(btp + "Mobile/A");
		// On an order detail page the return button opens the payment component's order screen
		// with paycode 0 and closes this one.
		finished(page, btp + "Mobile/MyOrderDetail?orderId=o1");
		page.findViewById(R.id.custom_return).performClick();
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals("com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity", orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("paycode", -1));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backOnPaymentPageAsksAndLeavingOpensTheOrderList() {
		LoginActivity.login("dave");
		// On the payment page the return button asks for confirmation first; confirming opens this
		// same screen on the user's order list.
		NormalWebActivity page = open(btp + "Mobile/Payment?orderId=o1");
		finished(page, btp + "Mobile/Payment?orderId=o1");
		page.findViewById(R.id.custom_return).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(page.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm button posted before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(btp + "Mobile/MyOrderList?user=" + ContextDTO.getCurrentUserId(),
				((com.jh.paymentcomponentinterface.model.CusTomTable) orders.getSerializableExtra("custom")).getHrefUrl());
		assertEquals(NormalWebActivity.class.getName(), orders.getComponent().getClassName());
	}

	@Test
	public void failedLoadReloadsOnTapOnlyWithNetwork() {
		NormalWebActivity page = open(btp + "Mobile/A");
		View failed = page.findViewById(R.id.custom_content_loading_faild);
		// Any load error shows the failure view.
		web(page).getWebViewClient().onReceivedError(page.findViewById(R.id.custom_webview), -2, "down", btp + "Mobile/A");
		assertEquals(View.VISIBLE, failed.getVisibility());
		// Without a network, tapping the failure view leaves it shown.
		shadowOf(page.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		web(page).pushEntryToHistory("x");
		failed.performClick();
		assertEquals(View.VISIBLE, failed.getVisibility());
		shadowOf(page.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		// With wifi connected, the tap hides the failure view and reloads the original URL.
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(btp + "Mobile/A", web(page).getLastLoadedUrl());
	}

	@Test
	public void bridgesGiveLoginDataAndClosePasswordPages() {
		NormalWebActivity page = open(btp + "Mobile/PasswordProtect/Set");
		NormalWebActivity.GetUserIdAndSessionId ids = (NormalWebActivity.GetUserIdAndSessionId) web(page)
				.getJavascriptInterface("getUserIdAndSessionId");
		// Logged out, the bridge answers an empty string and sends the user to the login screen.
		assertEquals("", ids.getUserIdAndSessionId());
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		LoginActivity.login("erin");
		// Logged in, it answers "userId,sessionId" and starts nothing.
		assertEquals(ContextDTO.getCurrentUserId() + "," + ContextDTO.getCurrentSessionId(), ids.getUserIdAndSessionId());
		assertNull(shadowOf(page).getNextStartedActivity());
		((NormalWebActivity.AfterSetPwpSure) web(page).getJavascriptInterface("afterpwprotect")).gotoMyorderlist();
		assertTrue(page.isFinishing());
		NormalWebActivity other = open(btp + "Mobile/PasswordProtect/Findback");
		((NormalWebActivity.FindbackPwpSure) web(other).getJavascriptInterface("findbackpwprotect")).gotoPayGold();
		assertTrue(other.isFinishing());
	}

	@Test
	public void loginDataGoesOnlyToTheAppsOwnPages() {
		LoginActivity.login("gina");
		NormalWebActivity page = open(btp + "Mobile/A");
		NormalWebActivity.GetUserIdAndSessionId ids = (NormalWebActivity.GetUserIdAndSessionId) web(page)
				.getJavascriptInterface("getUserIdAndSessionId");
		// onPageStarted with a foreign URL makes the bridge answer empty without starting login;
		// back on an app page it answers the ids again.
		started(page, "http://example.org/a");
		assertEquals("", ids.getUserIdAndSessionId());
		assertNull(shadowOf(page).getNextStartedActivity());
		started(page, btp + "Mobile/B");
		assertEquals(ContextDTO.getCurrentUserId() + "," + ContextDTO.getCurrentSessionId(), ids.getUserIdAndSessionId());
	}

	/** The page asks for a picture, the user picks one from the gallery, and the upload starts. */
	private void pickPicture(NormalWebActivity page) throws Exception {
		// The bridge is called off the main thread as the web view would; picking from the gallery
		// closes the popup and starts ACTION_GET_CONTENT, which is answered with a 400x300 PNG
		// written to the cache directory.
		NormalWebActivity.UploadPic upload = (NormalWebActivity.UploadPic) web(page).getJavascriptInterface("uploadPicand");
		fromPage(upload::addPicand);
		android.widget.PopupWindow choice = shadowOf(page.getApplication()).getLatestPopupWindow();
		assertTrue(choice.isShowing());
		choice.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertFalse(choice.isShowing());
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		java.io.File picture = new java.io.File(page.getCacheDir(), "picked.png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
		android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
	}

	@Test
	public void pictureFromGalleryIsUploadedAndHandedToThePage() throws Exception {
		NormalWebActivity page = open(btp + "Mobile/A");
		pickPicture(page);
		// The upload runs in the background, so the looper is run until the page receives
		// javascript:uploadPic(...).
		TestSupport.await(() -> web(page).getLastLoadedUrl().startsWith("javascript:uploadPic("));

		// Strips the call wrapper, leaving the JSON argument.
		String json = web(page).getLastLoadedUrl().replaceAll("^javascript:uploadPic\\('(.*)'\\)$", "$1");
		com.google.gson.JsonObject sent = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
		java.io.File stored = new java.io.File(android.net.Uri.parse(sent.get("url").getAsString()).getPath());
		assertEquals(stored.getName(), sent.get("name").getAsString());
		android.graphics.Bitmap uploaded = android.graphics.BitmapFactory.decodeFile(stored.getPath());
		// The stored copy is scaled down to a longest side of 200: 400x300 becomes 200x150.
		assertEquals(200, Math.max(uploaded.getWidth(), uploaded.getHeight()));
	}

	@Test
	public void leavingWhileAPictureUploadsDropsTheResult() throws Exception {
		NormalWebActivity page = open(btp + "Mobile/A");
		pickPicture(page);
		// The screen is destroyed while the upload is still going.
		screen.pause().stop().destroy();
		java.io.File uploads = new java.io.File(page.getFilesDir(), "upload");
		// Waits until a file lands in the upload directory, showing the work carried on, then runs
		// the looper another 500 ms.
		TestSupport.await(() -> uploads.list() != null && uploads.list().length > 0);
		TestSupport.idleFor(500);
		// No result reaches the page after the screen was destroyed.
		assertFalse(web(page).getLastLoadedUrl().startsWith("javascript:uploadPic("));
	}

	@Test
	public void shareSendsTheGoodsThePageHandedOver() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "chat";
		app.activityInfo.name = "chat.Share";
		NormalWebActivity page = open(btp + "Mobile/CommodityDetail?commodityId=c1");
		// Registered after opening so a share target exists when the share button is pressed.
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(send, app);
		// A goods detail page shows the share button once it has finished.
		finished(page, btp + "Mobile/CommodityDetail?commodityId=c1");
		View share = page.findViewById(R.id.custom_share);
		assertEquals(View.VISIBLE, share.getVisibility());
		((NormalWebActivity.JavascriptInterfaceOrder) web(page).getJavascriptInterface("tw"))
				.setOrderInformation("{\"CommodityId\":\"c1\",\"AppId\":\"a1\",\"CommodityName\":\"茶杯\"}");
		share.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The share panel is the third child of news_content.
		android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.news_content))
				.getChildAt(2);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Back first hides the open share panel and keeps the screen.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(page.isFinishing());
		share.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((android.view.ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("茶杯 " + btp + "Mobile/CommodityView?commodityIds=c1&appId=a1&type=tuwen&source=share", text);
	}
}
