/*
 * Hosts TabMyFragment in a bare FragmentActivity, with user "lisi" logged in and the test backend
 * running. It then checks three rows of the tab. Changing the sex through SexDialog reaches the
 * server and shows in the tab after it resumes. The address row opens OrderAddressActivity in
 * manage mode, while the order row opens login once logged out. The new mark follows a message
 * saved in the local database.
 */
package com.pelmedor.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.my.OrderAddressActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.widget.SexDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabMyFragmentTest {
	private FragmentActivity host;
	private TabMyFragment tab;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("lisi");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout content = new FrameLayout(host);
		// Id 1 is the container that add(1, tab) below targets.
		content.setId(1);
		host.setContentView(content);
		tab = new TabMyFragment();
		host.getSupportFragmentManager().beginTransaction().add(1, tab).commit();
		// Runs the commit at once, so tab.getView() exists before any test reads it.
		host.getSupportFragmentManager().executePendingTransactions();
	}

	private String sex() {
		return ((TextView) tab.getView().findViewById(R.id.my_sex_text)).getText().toString();
	}

	@Test
	public void sexIsChangedOnTheServerAndShownAgain() {
		// Waits for the first load from the server, which shows this user's sex as "男".
		TestSupport.await(() -> sex().equals("男"));
		tab.getView().findViewById(R.id.my_sex).performClick();
		Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(SexDialog.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the dialog is built from it by hand.
		ActivityController<SexDialog> dialog = Robolectric.buildActivity(SexDialog.class, intent).setup();
		// Picks the option with id remale_la and confirms. The test then expects Sex 1 on the
		// server and "女" in the tab.
		dialog.get().findViewById(R.id.remale_la).performClick();
		dialog.get().findViewById(R.id.sure).performClick();
		TestSupport.await(() -> dialog.get().isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BackendServer.state().getAsJsonObject("users").getAsJsonObject(ContextDTO.getCurrentUserId())
				.get("Sex").getAsInt());
		// Pausing and resuming makes the tab load the user again, now with the saved value.
		tab.onPause();
		tab.onResume();
		TestSupport.await(() -> sex().equals("女"));
	}

	@Test
	public void addressBookOpensInManageModeAndLoggedOutRowsAskForLogin() {
		tab.getView().findViewById(R.id.my_address).performClick();
		Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(OrderAddressActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("manage_address", intent.getStringExtra("open_type"));
		// Clearing the login makes the order row start LoginActivity instead of the order list.
		ContextDTO.setLogin(null, null);
		tab.getView().findViewById(R.id.my_orders).performClick();
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newMarkShowsForAnUnreadMessageOfTheUser() {
		assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.my_new_mark).getVisibility());
		com.pelmedor.business.vo.Msg msg = new com.pelmedor.business.vo.Msg();
		// A BTP002 message with flag "0", saved under the current user id, is what the test
		// expects to light the mark.
		msg.setCode("BTP002");
		msg.setFlag("0");
		new com.pelmedor.business.util.DbUtils(host).saveMsg(msg, ContextDTO.getCurrentUserId());
		// The mark is only checked again on resume, so onResume is called by hand after saving.
		tab.onResume();
		assertTrue(tab.getView().findViewById(R.id.my_new_mark).isShown());
	}
}
