/*
 * Builds MainTabActivity against the test backend and follows the red point on the bottom menu's
 * "square" button. The point is hidden after setup, shown once the message callback held by
 * AppEnvironment reports a message, and hidden again after the activity pauses and resumes.
 */
package com.pelmedor.business.dependencymanager;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;

import com.jh.squareinterface.entry.AppEnvironment;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.menu.BottomMenuView;

/** The module bridges through the screens that call them. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionBridgesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
	}

	@Test
	public void theSquarePointShowsWhenTheSquareModuleTellsOfAMessage() {
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Child 1 of the square button is the point whose visibility the test follows.
		View point = ((BottomMenuView) main.get().findViewById(R.id.bottom_menu_new)).getHomeButtonViewById("square")
				.getChildAt(1);
		// no square module is built in: the bridge answers no unread square message
		assertEquals(View.GONE, point.getVisibility());
		// Calls the callback directly, as the square module would on a new message.
		AppEnvironment.messageCallback.hasMessage();
		assertEquals(View.VISIBLE, point.getVisibility());
		// Pausing and resuming makes the screen ask the bridge again, which hides the point.
		main.pause().resume();
		assertEquals(View.GONE, point.getVisibility());
	}
}
