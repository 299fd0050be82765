/*
 * Feeds messages through MessageCenter to BTPMessageHandler. An order message (BTP002) must be
 * saved in DbUtils for the logged-in user and shown as a notification with its content. A
 * crowdfunding state message (CfStateChange) must be stored in CrowdfundManager's preferences and
 * hide the crowdfunding icon of the shown MainTabActivity. Repeating the same state must leave the
 * icon untouched. deliver runs the main looper after each message so that work the handler posts
 * there is done before the asserts.
 */
package com.pelmedor.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageCenter;
import com.jh.common.messagecenter.MessagePacket;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.util.DbUtils;

@RunWith(RobolectricTestRunner.class)
public class BTPMessageHandlerTest {

	@Test
	public void anOrderMessageIsSavedForTheUserAndNotified() {
		LoginActivity.login("zhaoliu");
		Context app = RuntimeEnvironment.getApplication();
		// the handler and the message centre are process singletons: start them afresh for this application
		ReflectionHelpers.setStaticField(BTPMessageHandler.class, "btpMessageHandler", null);
		((java.util.List<?>) ReflectionHelpers.getField(MessageCenter.getInstance(), "handlers")).clear();
		// onCreate is run again after the reset, so the handler is set up afresh before the
		// message is delivered.
		RuntimeEnvironment.getApplication().onCreate();
		MessageCenter.getInstance().deliver(new MessagePacket(Collections.singletonList(
				new JHMessage("{\"Code\":\"BTP002\",\"Content\":\"您的订单已发货\",\"Id\":\"o1\"}"))));
		// isHave with the current user id checks that a message was saved for that user.
		assertTrue(new DbUtils(app).isHave(ContextDTO.getCurrentUserId()));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's "android.text" extra holds the message's Content.
		assertEquals("您的订单已发货", Shadows.shadowOf(notifications).getAllNotifications().get(0).extras
				.getString("android.text"));
	}

	private static void deliver(String content) {
		MessageCenter.getInstance().deliver(new MessagePacket(Collections.singletonList(new JHMessage(content))));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aCrowdfundingStateMessageIsStoredAndToldToTheShownTabOnlyOnAChange() throws Exception {
		TestSupport.startBackend();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View icon = main.findViewById(R.id.crowdfunding_icon);
		// Waits until the first state loaded from the backend shows the icon.
		TestSupport.await(() -> icon.getVisibility() == View.VISIBLE);
		// Content is JSON text inside the outer JSON, escaped once for Java and once for the outer
		// string.
		deliver("{\"Code\":\"CfStateChange\",\"Content\":\"{\\\"State\\\":2}\"}");
		// State 2 hides the icon and is written to the preferences.
		assertEquals(View.GONE, icon.getVisibility());
		assertEquals(2, main.getSharedPreferences(CrowdfundManager.CROWDFUND_INFO, Context.MODE_PRIVATE)
				.getInt(CrowdfundManager.CROWDFUND_STATE, -1));
		// The icon is shown again by hand: repeating state 2 must not hide it, so it stays
		// visible.
		icon.setVisibility(View.VISIBLE);
		deliver("{\"Code\":\"CfStateChange\",\"Content\":\"{\\\"State\\\":2}\"}");
		assertEquals(View.VISIBLE, icon.getVisibility());
	}
}
