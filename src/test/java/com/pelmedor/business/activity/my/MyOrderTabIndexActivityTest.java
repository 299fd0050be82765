/*
 * Checks the order list screen opened on a given tab. Orders of the chosen state are listed
 * highest id first, a tab tap reloads the list with another set, and a NotifyUIManager update
 * reloads it from the backend. start builds the screen and stores its ListView in the field that
 * orderIds reads, so start must run first.
 */
package com.pelmedor.business.activity.my;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.order.manage.NotifyUIManager;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.vo.MyorderSDTO;

import backend.PayOrderServiceAccess;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTabIndexActivityTest {
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("buyer");
	}

	/** The screen as showMyOrderTabIndexActivity starts it. */
	private MyOrderTabIndexActivity start(String tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderTabIndexActivity.class);
		intent.putExtra(CommonData.ORDERLIST_SELECTTAB, tab);
		MyOrderTabIndexActivity activity = Robolectric.buildActivity(MyOrderTabIndexActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.order_list);
		return activity;
	}

	/**
	 * Joins the adapter's order ids in list order with single spaces, for example "10002 10001".
	 */
	private String orderIds() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.append(((MyorderSDTO) list.getAdapter().getItem(i)).getCommodityOrderId()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void showsTheUsersOrdersOfTheChosenState() throws Exception {
		MyOrderTabIndexActivity activity = start(CommonData.ORDERLIST_SELECTTAB_DaiFu);
		TestSupport.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("10002 10001", orderIds());
		((LinearLayout) activity.findViewById(R.id.order_tabs)).getChildAt(0).performClick();
		// Tapping the first tab reloads the list, which then holds six orders, again highest id
		// first.
		TestSupport.await(() -> list.getAdapter().getCount() == 6);
		assertEquals("10006 10005 10004 10003 10002 10001", orderIds());
	}

	@Test
	public void anOrderUpdateReloadsTheList() throws Exception {
		start(CommonData.ORDERLIST_SELECTTAB_DaiFu);
		TestSupport.await(() -> list.getAdapter().getCount() == 2);
		// Setting the stored order's state to 1 takes it off the chosen tab once the notification
		// reloads the list.
		PayOrderServiceAccess.order("10002").addProperty("State", 1);
		NotifyUIManager.getInstance().notifyUpdateUI("10002");
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("10001", orderIds());
	}
}
