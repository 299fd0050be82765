package com.pelmedor.business.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jh.accountmanager.AccountManagerActivity;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.common.org.GetOrgInfoActivity;
import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class BusinessMoreActivityTest {
	private BusinessMoreActivity more;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		ContextDTO.setLogin(null, null);
		more = Robolectric.buildActivity(BusinessMoreActivity.class).setup().get();
		shadow = shadowOf(more);
	}

	private Intent tap(int row) {
		more.findViewById(row).performClick();
		return shadow.getNextStartedActivity();
	}

	@Test
	public void accountRowLogsInOrManagesTheAccount() {
		assertEquals("更多", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
		more.findViewById(R.id.more_layout_account).performClick();
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(BusinessMoreActivity.REQUEST_CODE_LOGIN, login.requestCode);
		LoginActivity.login("gina");
		more.findViewById(R.id.more_layout_account).performClick();
		ShadowActivity.IntentForResult account = shadow.getNextStartedActivityForResult();
		assertEquals(AccountManagerActivity.class.getName(), account.intent.getComponent().getClassName());
		assertEquals(100, account.requestCode);
	}

	@Test
	public void rowsOpenTheirPages() {
		assertEquals(FeedBackActivityNew.class.getName(), tap(R.id.more_layout_feedback).getComponent().getClassName());
		assertEquals(GetOrgInfoActivity.class.getName(), tap(R.id.more_layout_company).getComponent().getClassName());
		assertEquals(Intent.ACTION_CHOOSER, tap(R.id.more_layout_share).getAction());
		more.findViewById(R.id.more_layout_version).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void disclaimersAndUsagePagesShowTheirTitleAndGoBack() {
		Intent disclaimers = tap(R.id.more_layout_disclaimers);
		assertEquals(MoreDisclaimersActivity.class.getName(), disclaimers.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(MoreDisclaimersActivity.class, disclaimers).setup().get();
		assertEquals("免责声明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		page.findViewById(R.id.imgbtn_top_left).performClick();
		assertTrue(page.isFinishing());

		Intent usage = tap(R.id.more_layout_usedes);
		assertEquals(MoreUseDesActivity.class.getName(), usage.getComponent().getClassName());
		page = Robolectric.buildActivity(MoreUseDesActivity.class, usage).setup().get();
		assertEquals("使用说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		page.findViewById(R.id.imgbtn_top_left).performClick();
		assertTrue(page.isFinishing());
	}
}
