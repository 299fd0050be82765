package com.pelmedor.business;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.activity.store.db.StroeinfoDBHelper;
import com.pelmedor.business.base.DBGoodsOperator;
import com.pelmedor.business.base.GoodsDataOrmUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.menu.BottomMenuView;
import com.pelmedor.business.my.datebase.db.AddressDBHelper;
import com.pelmedor.business.my.datebase.db.UploadPicDBHelper;

import backend.BackendServer;

/**
 * Starts the back-end replacement with fresh data (and drops the app's database singletons) and waits for work that ends on the main thread.
 */
public class TestSupport {

	public static void startBackend() throws Exception {
		BackendServer.start();
		// Each test has a new application: the app's database singletons must not keep the last one's.
		ReflectionHelpers.setStaticField(GoodsDataOrmUtil.class, "instance", null);
		ReflectionHelpers.setStaticField(DBGoodsOperator.class, "instance", null);
		ReflectionHelpers.setStaticField(StroeinfoDBHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(AddressDBHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(UploadPicDBHelper.class, "instance", null);
	}

	/**
	 * Taps the bottom menu's entry and answers the screen its tab hosts, the one shown: that screen's window
	 * is a root of its own, which a search from the tab screen does not enter.
	 */
	public static View hostedTab(MainTabActivity main, String id) {
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_content);
		int shown = 0;
		while (tabs.getChildAt(shown).getVisibility() != View.VISIBLE) {
			shown++;
		}
		return ((ViewGroup) tabs.getChildAt(shown)).getChildAt(0);
	}

	/** The order details of this order, as my orders open them, shown once the order has arrived. */
	public static MyOrderDetailsActivity orderDetails(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
		await(() -> details.findViewById(R.id.detail_right_btn).getVisibility() == View.VISIBLE);
		return details;
	}

	/** Runs the main looper for the given time, so that work which should not happen would show. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
