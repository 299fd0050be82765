package com.pelmedor.business.activity.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.menu.rebuild.HomeButtonView;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.menu.BottomMenuView;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
	}

	@Test
	public void cartCountBadgeComesFromTheServerForALoggedInUser() {
		LoginActivity.login("wangwu");
		JsonArray cart = new JsonArray();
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
		TestSupport.await(() -> badge.getChildAt(1).getVisibility() == View.VISIBLE);
		assertEquals("3", ((TextView) badge.getChildAt(1)).getText().toString());
	}

	@Test
	public void thePromotionsTabsCrowdfundingButtonShowsTheSloganDialog() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View icon = main.findViewById(R.id.crowdfunding_icon);
		TestSupport.await(() -> icon.getVisibility() == View.VISIBLE);
		icon.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CrowdfundingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backTwiceExits() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
