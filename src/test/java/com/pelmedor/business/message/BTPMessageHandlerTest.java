package com.pelmedor.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import android.app.NotificationManager;
import android.content.Context;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageCenter;
import com.jh.common.messagecenter.MessagePacket;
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
		RuntimeEnvironment.getApplication().onCreate();
		MessageCenter.getInstance().deliver(new MessagePacket(Collections.singletonList(
				new JHMessage("{\"Code\":\"BTP002\",\"Content\":\"您的订单已发货\",\"Id\":\"o1\"}"))));
		assertTrue(new DbUtils(app).isHave(ContextDTO.getCurrentUserId()));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("您的订单已发货", Shadows.shadowOf(notifications).getAllNotifications().get(0).extras
				.getString("android.text"));
	}
}
