/*
 * Robolectric tests of BTPBaseTask and BaseCommonTask, each run through ConcurrenceExcutor against
 * the test backend's crowdfunding state service. One callback records either the parsed object and
 * the raw reply, or the failure message, and then sets done, which run waits on. The cases cover a
 * single-object parse, mode 1 with a single-object reply, no network, a null request DTO and an
 * unknown service path. Each failure reports either the message passed in or the no-network text.
 */
package com.pelmedor.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.common.task.BaseCommonTask;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.CrowdfundingStateReqDTO;
import com.pelmedor.business.vo.CrowdfundingStateResDTO;

@RunWith(RobolectricTestRunner.class)
public class BTPBaseTaskTest {
	private Application app;
	/**
	 * success fills parsed and raw, and failed fills failure; JUnit makes a new instance for each
	 * test, so these fields start empty every time.
	 */
	private Object parsed;
	private String raw;
	private String failure;
	private boolean done;

	private final ICommonCallback<Object, String> callback = new ICommonCallback<Object, String>() {
		@Override
		public void success(Object info, String rowInfo) {
			parsed = info;
			raw = rowInfo;
			done = true;
		}

		@Override
		public void failed(String msg) {
			failure = msg;
			done = true;
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startBackend();
	}

	private void run(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
		// This waits on done, which either callback branch sets, before any assert runs.
		TestSupport.await(() -> done);
	}

	private CrowdfundingStateReqDTO request() {
		CrowdfundingStateReqDTO req = new CrowdfundingStateReqDTO();
		// Only the app id is set on the request.
		req.setAppId("app");
		return req;
	}

	@Test
	public void postsTheDtoAndParsesOneObject() {
		// With mode 0 the reply is parsed as one CrowdfundingStateResDTO, and the raw text still
		// holds its ResultCode field.
		run(new BTPBaseTask(app, callback, request(), CrowdfundingStateResDTO.class,
				HttpUtil.getCrowdfundingState(), 0, "failed"));
		assertNull(failure);
		assertEquals(0, ((CrowdfundingStateResDTO) parsed).getResultCode());
		assertTrue(raw.contains("ResultCode"));
	}

	@Test
	public void aReplyThatIsNoListGivesTheErrorMessage() {
		// The same call with 1 in place of 0 ends in failed with the message passed in.
		run(new BTPBaseTask(app, callback, request(), CrowdfundingStateResDTO.class,
				HttpUtil.getCrowdfundingState(), 1, "failed"));
		assertEquals("failed", failure);
	}

	@Test
	public void withoutNetworkTheNoNetworkTextIsReported() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the task report the no_network string instead of the given
		// message.
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		run(new BTPBaseTask(app, callback, request(), CrowdfundingStateResDTO.class,
				HttpUtil.getCrowdfundingState(), 0, "failed"));
		assertEquals(app.getString(com.pelmedor.business.client.activity.R.string.no_network), failure);
	}

	@Test
	public void aMissingDtoOrAServerFailureGivesTheErrorMessage() {
		// A null request DTO ends in failed with the passed message, no dto.
		run(new BTPBaseTask(app, callback, null, CrowdfundingStateResDTO.class,
				HttpUtil.getCrowdfundingState(), 0, "no dto"));
		assertEquals("no dto", failure);
		// done must be cleared here, or the second run would return before its task ends.
		done = false;
		// A service path the backend does not serve fails with the passed message, server failed.
		run(new BTPBaseTask(app, callback, request(), CrowdfundingStateResDTO.class,
				HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.NoSV.svc/Nothing", 0, "server failed"));
		assertEquals("server failed", failure);
	}

	@Test
	public void theGenericTaskParsesLikeTheBaseTask() {
		// BaseCommonTask takes the same arguments, typed by request class, and parses to the same
		// result.
		run(new BaseCommonTask<CrowdfundingStateReqDTO>(app, callback, request(), CrowdfundingStateResDTO.class,
				HttpUtil.getCrowdfundingState(), 0, "failed"));
		assertEquals(0, ((CrowdfundingStateResDTO) parsed).getResultCode());
	}
}
