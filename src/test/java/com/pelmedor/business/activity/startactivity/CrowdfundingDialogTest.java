/*
 * Robolectric tests of the crowdfunding dialog, which loads a slogan page into its web view and
 * exposes a JavaScript bridge named crowdfunding to that page. One test checks the loaded URL and
 * the context header, then calls the bridge methods by reflection to open the details page and to
 * close the dialog. The other test checks that a repeated page-finished callback only hides the
 * loader and leaves the dialog shown.
 */
package com.pelmedor.business.activity.startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.utils.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class CrowdfundingDialogTest {

	@Test
	public void showsTheSloganPageAndItsBridgeOpensDetailsOrCloses() throws Exception {
		// A logged-in user gives the context header and the details URL a user id to check for.
		LoginActivity.login("frank");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CrowdfundingDialog dialog = new CrowdfundingDialog(host);
		dialog.show();
		ShadowWebView web = shadowOf((WebView) dialog.findViewById(R.id.crowdfunding_webview));
		assertEquals(HttpUtil.getUrl_Base() + "/Mobile/CrowdfundingSlogan?AppId=" + AppSystem.getInstance().getAppId()
				+ "&mobiletype=btpappandroid", web.getLastLoadedUrl());
		// The ApplicationContext header is URL-encoded, so it is decoded as UTF-8 before looking
		// for the user id.
		assertTrue(java.net.URLDecoder.decode(web.getLastAdditionalHttpHeaders().get("ApplicationContext"), "UTF-8")
				.contains(ContextDTO.getCurrentUserId()));

		// The bridge object is fetched from the shadow web view and its methods are called by
		// reflection, as the page script would call them.
		Object bridge = web.getJavascriptInterface("crowdfunding");
		String details = HttpUtil.getUrl_Base() + "Mobile/CrowdfundingDesc?AppId=a1";
		bridge.getClass().getMethod("clickdetailsevent", String.class).invoke(bridge, details);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(NormalWebActivity.class.getName(), opened.getComponent().getClassName());
		CusTomTable page = (CusTomTable) opened.getSerializableExtra("custom");
		assertEquals("众筹详情", page.getName());
		// The details URL passed in is opened as a NormalWebActivity page named 众筹详情, with
		// &userId= and the current id appended.
		assertTrue(page.getHrefUrl().startsWith(details + "&userId=" + ContextDTO.getCurrentUserId()));

		// Closing from the page dismisses the dialog.
		bridge.getClass().getMethod("clickcloseevent").invoke(bridge);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pageFinishingAgainAfterTheAnimationStoppedKeepsTheDialog() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CrowdfundingDialog dialog = new CrowdfundingDialog(host);
		dialog.show();
		// The dialog is given window focus before any page callback arrives.
		dialog.onWindowFocusChanged(true);
		WebView view = (WebView) dialog.findViewById(R.id.crowdfunding_webview);
		String url = shadowOf(view).getLastLoadedUrl();
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		// This second finish arrives after the first has already hidden the loading view; the
		// dialog must stay shown and the loader must stay gone.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertEquals(View.GONE, dialog.findViewById(R.id.loadingImageView).getVisibility());
		assertTrue(dialog.isShowing());
	}
}
