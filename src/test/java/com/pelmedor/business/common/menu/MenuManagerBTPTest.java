/*
 * Robolectric tests of the main screen's bottom menu, which tap entries by id and check the intent
 * each tap starts. setUp logs out and clears the intents the main screen started while it was
 * built, so tap returns only what the tap caused. In-app pages open as NormalWebActivity with a
 * CusTomTable extra, whose URL pageUrl returns. Other entries open the browser, ask for login, or
 * switch fragments held by the screen's menuManager.
 */
package com.pelmedor.business.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.fragment.TabPromotionFragment;
import com.pelmedor.business.fragment.TabStrollFragment;
import com.pelmedor.gold.BaseWebContentActivity;

/** The bottom menu of the main tab screen, tapped as the user does. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerBTPTest {
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		// Clearing the login makes each test start logged out; entries that need a user log in
		// inside the test.
		ContextDTO.setLogin(null, null);
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// This drops the intents started during setup, so the next recorded intent is the one the
		// first tap starts.
		shadowOf(main).clearNextStartedActivities();
	}

	/** Taps the menu entry and returns what it started. */
	private Intent tap(String id) {
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildViewById(id).performClick();
		// Idling the main looper runs work the click posted, so any start from it is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private String pageUrl(Intent intent) {
		// This fails unless the tap opened an in-app page, and the page address is read from the
		// custom extra.
		assertEquals(NormalWebActivity.class.getName(), intent.getComponent().getClassName());
		return ((CusTomTable) intent.getSerializableExtra("custom")).getHrefUrl();
	}

	@Test
	public void customAndQualityEntriesOpenInAppPages() {
		String btp = AddressConfig.getInstance().getAddress("BTPAddress");
		// The notice page opens without login, on the BTP address.
		assertEquals(btp + "Mobile/Notice", pageUrl(tap("custom_notice")));
		LoginActivity.login("zhaoliu");
		// Once a user is logged in, the quality URL carries the app id, the user id, the session
		// id and a changeOrg parameter.
		assertEquals(btp + "SetMobile/Index?srcAppId=" + AppSystem.getInstance().getAppId() + "&userId="
				+ ContextDTO.getCurrentUserId() + "&sessionId=" + ContextDTO.getCurrentSessionId()
				+ "&changeOrg=00000000-0000-0000-0000-000000000000", pageUrl(tap("quality")));
		// Opening these pages leaves the current tab on promotions.
		assertEquals("promotions", main.getCurrentFragmentId());
	}

	@Test
	public void freeOpensTheBrowserOnTheFallbackAddress() {
		// The free entry starts a browser view of the CREATEAddress page with spreadFlag=1 and a
		// spreadId.
		Intent browser = tap("free");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith(AddressConfig.getInstance().getAddress("CREATEAddress")
				+ "Phone/app-business.html?spreadFlag=1&spreadId="));
	}

	@Test
	public void luckAsksALoggedOutUserToLogInAndOpensTheLotteryAfterwards() {
		// While logged out, the luck entry starts the login screen instead of the lottery.
		assertEquals(LoginActivity.class.getName(), tap("luck").getComponent().getClassName());
		LoginActivity.login("sunqi");
		Intent lottery = tap("luck");
		// After login, luck opens BaseWebContentActivity on the GameAddress lottery list, with the
		// app id, session id and device id in the URL and with name, code and from extras.
		assertEquals(BaseWebContentActivity.class.getName(), lottery.getComponent().getClassName());
		assertTrue(lottery.getStringExtra("url").startsWith(AddressConfig.getInstance().getAddress("GameAddress")
				+ "lottInfo/list?appId=" + AppSystem.getInstance().getAppId() + "&sessionId="
				+ ContextDTO.getCurrentSessionId() + "&deviceId="));
		assertEquals("好运来", lottery.getStringExtra("name"));
		assertEquals("LotteryInfo", lottery.getStringExtra("code"));
		assertEquals("fromLottery", lottery.getStringExtra("from"));
	}

	@Test
	public void tabsSwitchAndReselectingTheCurrentTabDoesNothing() {
		// The menu manager is read by reflection from MainTabActivity's private menuManager field.
		MenuManagerBTP menu = ReflectionHelpers.getField(main, "menuManager");
		Fragment promotions = menu.getBTPFragment("promotions");
		assertTrue(promotions instanceof TabPromotionFragment);
		View shown = promotions.getView();
		tap("promotions");
		// Reselecting the current tab keeps the same view, so nothing was rebuilt.
		assertSame(shown, promotions.getView());

		tap("stroll");
		assertEquals("stroll", main.getCurrentFragmentId());
		Fragment stroll = menu.getBTPFragment("stroll");
		assertTrue(stroll instanceof TabStrollFragment);
		assertTrue(stroll.isAdded() && !stroll.isHidden());
		// Switching to stroll adds and shows that fragment, while promotions is no longer added.
		assertFalse(promotions.isAdded());

		tap("promotions");
		// Returning to promotions gets the same instance, shown again, while stroll is hidden.
		assertSame(promotions, menu.getBTPFragment("promotions"));
		assertTrue(promotions.isAdded() && !promotions.isHidden());
		assertTrue(stroll.isHidden());
	}
}
