/*
 * Drives the main tab screen under Robolectric against the test backend, which is started before
 * each test. The tests cover the cart badge filled from the server's cart, the promotions tab's
 * dialog button, the mine tab's reminder point, the double back press that exits, and locating the
 * user. For locating, a shadow geocoder answers a fixed place and a simulated network position
 * feeds the screen's location listener. The result lands in the static
 * BTPApplication.currentAddress, which outlives each screen, so tests clear it first.
 */
package com.pelmedor.business.activity.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.menu.rebuild.HomeButtonView;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.menu.BottomMenuView;
import com.pelmedor.business.util.DbUtils;
import com.pelmedor.business.vo.Msg;
import com.pelmedor.business.vo.NumResultSDTO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
	}

	@Test
	public void cartCountBadgeComesFromTheServerForALoggedInUserAndAnUnreadableCountLeavesIt() {
		// Logging in first gives ContextDTO the user id under which the cart below is stored.
		LoginActivity.login("wangwu");
		JsonArray cart = new JsonArray();
		// Three lines of one item each, so the badge should read 3.
		for (int i = 0; i < 3; i++) {
			JsonObject line = new JsonObject();
			line.addProperty("ShopCartItemId", "s" + i);
			line.addProperty("CommodityId", "g01");
			line.addProperty("CommodityNumber", 1);
			cart.add(line);
		}
		BackendServer.state().getAsJsonObject("carts").add(ContextDTO.getCurrentUserId(), cart);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		HomeButtonView badge = ((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getHomeButtonViewById("cart");
		// The count arrives asynchronously, so the test waits for the badge's second child, the
		// number, to become visible before reading it.
		TestSupport.await(() -> badge.getChildAt(1).getVisibility() == View.VISIBLE);
		assertEquals("3", ((TextView) badge.getChildAt(1)).getText().toString());
		// the count's answer as the request hands it on when the server's count is empty, missing or no number
		for (String count : new String[] { "{ShopCartNum:''}", "{}", "{ShopCartNum:'abc'}" }) {
			// Each answer goes straight into the screen's callback; afterwards the badge must
			// still show 3, so a bad count leaves the earlier value in place.
			main.onSuccess(35, new Gson().fromJson(count, NumResultSDTO.class), main);
		}
		assertEquals(View.VISIBLE, badge.getChildAt(1).getVisibility());
		assertEquals("3", ((TextView) badge.getChildAt(1)).getText().toString());
	}

	@Test
	public void thePromotionsTabsCrowdfundingButtonShowsTheSloganDialog() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View icon = main.findViewById(R.id.crowdfunding_icon);
		// The icon becomes visible asynchronously, so the click waits for it.
		TestSupport.await(() -> icon.getVisibility() == View.VISIBLE);
		icon.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CrowdfundingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theMinePointShowsForTheContactModulesReminderAndForAnUnreadMessage() {
		LoginActivity.login("zhouqi");
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		// The point is the second child of the mine button and starts hidden for this user.
		View point = ((BottomMenuView) main.get().findViewById(R.id.bottom_menu_new)).getHomeButtonViewById("mine").getChildAt(1);
		assertEquals(View.GONE, point.getVisibility());
		// The contact module's callback is called directly; the test expects an argument of 0 to
		// show the point and 8 to hide it, each applied once the main looper runs.
		ContactRemindHandler.getInstance().getCallback().hasNewMessage(0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, point.getVisibility());
		ContactRemindHandler.getInstance().getCallback().hasNewMessage(8);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, point.getVisibility());
		// The unread message is saved straight to the local database, and the test cycles pause
		// and resume so that the screen reads it again.
		Msg msg = new Msg();
		msg.setCode("BTP002");
		msg.setFlag("0");
		new DbUtils(main.get()).saveMsg(msg, ContextDTO.getCurrentUserId());
		main.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, point.getVisibility());
	}

	@Test
	public void backTwiceExits() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The first press only warns with a toast and keeps the screen; the second press finishes
		// it.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The place that Android's geocoder finds for every position. */
	@Implements(Geocoder.class)
	public static class ShadowPlaceGeocoder {
		/**
		 * Static because Robolectric creates the shadow itself; locatedAt sets it before each
		 * screen starts, and every call returns it whatever the coordinates or maxResults.
		 */
		static Address place;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return Collections.singletonList(place);
		}
	}

	/**
	 * The application's location manager, whose shadow records the screen's listeners and
	 * simulates fixes.
	 */
	private LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Starts the screen, lets the network position arrive at the given place and answers the current address. */
	private String locatedAt(String province, String city) {
		// Cleared first so that an address left by an earlier screen cannot pass the check.
		BTPApplication.currentAddress = null;
		ShadowPlaceGeocoder.place = new Address(Locale.CHINA);
		ShadowPlaceGeocoder.place.setAdminArea(province);
		ShadowPlaceGeocoder.place.setLocality(city);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Startup must register exactly one listener on the network provider.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		// A bare network fix with default coordinates is enough, since the shadow geocoder ignores
		// them.
		shadowOf(locationManager()).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
		// After the first fix the listener has to be gone, so the screen locates only once.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		return BTPApplication.currentAddress;
	}

	@Test
	@Config(shadows = ShadowPlaceGeocoder.class)
	public void theLocatedProvinceOrElseTheCityBecomesTheCurrentAddress() {
		// With both set, the province wins; with no province, the city 上海市 is used.
		assertEquals("浙江省", locatedAt("浙江省", "杭州市"));
		assertEquals("上海市", locatedAt(null, "上海市"));
	}

	@Test
	public void withoutNetworkTheScreenAsksToCheckItAndDoesNotLocate() {
		BTPApplication.currentAddress = null;
		// A null active network makes the screen see no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		assertTrue(ShadowToast.showedToast("请检查网络"));
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}
}
