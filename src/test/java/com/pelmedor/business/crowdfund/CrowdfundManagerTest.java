/*
 * Checks that CrowdfundManager reports the crowdfunding state to its listener and stores it in
 * shared preferences, and that a request returning an unchanged state adds no report. setUp starts
 * the test backend and registers told::add as the listener, so each report is appended to told;
 * poll asks for the state and waits until told has the expected size and some value is stored.
 */
package com.pelmedor.business.crowdfund;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;

import com.pelmedor.business.TestSupport;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CrowdfundManagerTest {
	private final List<Integer> told = new ArrayList<Integer>();
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startBackend();
		CrowdfundManager.getInstance().setCrowdfundState(told::add);
	}

	/**
	 * -1 is the default for a missing key, so poll can tell whether any state has been stored yet.
	 */
	private int stored() {
		return app.getSharedPreferences(CrowdfundManager.CROWDFUND_INFO, Context.MODE_PRIVATE)
				.getInt(CrowdfundManager.CROWDFUND_STATE, -1);
	}

	private void poll(int expectedTold) {
		CrowdfundManager.getInstance().getCrowdfundingState(app);
		TestSupport.await(() -> told.size() == expectedTold && stored() != -1);
	}

	@Test
	public void theStateIsStoredAndToldOnlyWhenItChanges() throws Exception {
		poll(1);
		assertEquals(0, stored());
		// A second request while the backend still holds 0: after idling a second, told must still
		// hold one report.
		CrowdfundManager.getInstance().getCrowdfundingState(app);
		TestSupport.idleFor(1000);
		assertEquals(1, told.size());
		// Changing the backend's state to 2 gives the next request a new value, so poll expects a
		// second report.
		BackendServer.state().getAsJsonObject("crowdfunding").addProperty("state", 2);
		poll(2);
		assertEquals(2, stored());
		assertEquals(List.of(0, 2), told);
	}
}
