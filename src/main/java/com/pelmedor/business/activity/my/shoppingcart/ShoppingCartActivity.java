/*
 * Shows the shopping cart web page, or a native login prompt in its place when the user is logged
 * out. setContentView runs on every resume, but it rebuilds only when the login state differs from
 * the cached currentState. When no intent data arrives, the activity builds its own cart entry,
 * sets isMenu and acts as a tab of MainTabActivity: it toggles the bottom bar, and finish exits or
 * rebuilds instead of closing. Web requests for the order list are redirected to the native order
 * tab screen. The static helpers build order detail URLs and append userId and sessionId before
 * starting this activity.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.util.util.WebViewManager;
import com.jh.utils.UrlResolution;
import com.jh.utils.WebSpUtil;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.manager.NetManager;

import java.util.Map;

/**
 * 购物车
 */
public class ShoppingCartActivity extends NormalWebActivity {
	/**
	 * Login state last rendered: -1 forces the next setContentView to rebuild, 1 means logged out
	 * and 2 means logged in, as returned by getCurrentState.
	 */
	private int currentState = -1;
	/**
	 * True when the intent carried no custom data, so the cart page is built here and the screen
	 * works as a MainTabActivity tab.
	 */
	private boolean isMenu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		// onResume calls this every time, so returning from login (state 1 to 2) swaps the login
		// prompt for the web page, while a plain resume with no change does nothing.
		if (this.currentState != getCurrentState()) {
			this.currentState = getCurrentState();
			// The logged-out cart page gets the native login layout instead of the web view.
			if (this.isShoppingCart() && this.currentState == 1) {
				initNoLogin();
			} else {
				if (this.isMenu) {
					// Rebuilding the data in tab mode puts the current user id and session id into
					// the URL, since both change after login.
					data = getShoppingCartCusTom();
				}
				super.setContentView();
				if (this.isShoppingCart()) {
					// Set after super so the cart URL carries the current user and session plus
					// SrcType=37.
					currentUrl = NetManager.API_BASE_URL
							+ "/Mobile/ShoppongCartList?appId="
							+ AppSystem.getInstance().getAppId() + "&userId="
							+ ILoginService.getIntance().getLoginUserId()
							+ "&sessionId=" + ContextDTO.getCurrentSessionId()
							+"&SrcType=37";
				}
				if (this.publicWebView != null) {
					if (this.publicWebView.getManager() != null) {
						publicWebView.getManager().setInterceptRequest(
								new WebViewManager.InterceptRequest() {
									@Override
									public boolean shouldInterceptRequest(
											WebView view, String url) {
										boolean isIntercept = false;
										// An order list URL opens the native order screen on tab
										// "0" and finishes this one; this is skipped once the
										// activity is already finishing.
										if (ShoppingCartActivity.this
												.isOrderList(url)
												&& !ShoppingCartActivity.this
														.isFinishing()) {
											MyOrderTabIndexActivity
													.showMyOrderTabIndexActivity(
															ShoppingCartActivity.this,
															"0");
											finish();
											isIntercept = true;
										} else {
											// Every other request refreshes the title bar, which
											// must be changed on the UI thread.
											runOnUiThread(new Runnable() {
												public void run() {
													initViewForTitle();
												}
											});
										}
										return isIntercept;
									}
								});
					}
				}
			}
		}
	}

	@Override
	protected CusTomTable initIntentData() {
		// A null result means no custom extra was passed, so the screen falls back to the cart
		// page and marks itself as a tab.
		if (super.initIntentData() == null) {
			this.isMenu = true;
			return getShoppingCartCusTom();
		} else {
			return super.initIntentData();
		}
	}

	/**
	 * Builds the cart entry titled "购物车" with the current app id, user id, session id and
	 * SrcType=37.
	 */
	private CusTomTable getShoppingCartCusTom() {
		CusTomTable cusTomTable = new CusTomTable();
		String hrefUrl = NetManager.API_BASE_URL
				+ "/Mobile/ShoppongCartList?appId="
				+ AppSystem.getInstance().getAppId() + "&userId="
				+ ILoginService.getIntance().getLoginUserId() + "&sessionId="
				+ ContextDTO.getCurrentSessionId()
				+"&SrcType=37";
		cusTomTable.setHrefUrl(hrefUrl);
		cusTomTable.setName("购物车");
		return cusTomTable;
	}

	/**
	 * 兼容Custom
	 */
	public static void startNormalActivityNew(Context context,
			CusTomTable custom, boolean isRootActivity) {
		String strURL = custom.getHrefUrl();
		String customStoreId = custom.getRelationId();
		// Only URLs under the BTPAddress host with a logged-in user get credentials appended, e.g.
		// "…/x?a=1" becomes "…/x?a=1&userId=U&sessionId=S".
		if (!TextUtils.isEmpty(strURL)
				&& strURL.startsWith(AddressConfig.getInstance().getAddress(
						"BTPAddress"))
				&& ILoginService.getIntance().isUserLogin()) {

			Map<String, String> mapRequest = UrlResolution
					.URLRequest(strURL);

			// Names match ignoring case, so an existing "USERID" or "SessionId" is not added
			// twice.
			if (mapRequest.keySet() != null && mapRequest.keySet().size() > 0) {
				boolean isContainUserId = false;
				boolean isContainSessioId = false;
				for (String strRequestKey : mapRequest.keySet()) {

					if (strRequestKey.equalsIgnoreCase("userId")) {
						isContainUserId = true;
					} else if (strRequestKey.equalsIgnoreCase("sessionId")) {
						isContainSessioId = true;
					}
				}
				if (!isContainUserId) {
					strURL = strURL + "&userId="
							+ ILoginService.getIntance().getLoginUserId();
					if (!isContainUserId) {
						isContainUserId = true;
					} else {
						isContainUserId = false;
					}
				}
				// isContainUserId is true on both paths here, so sessionId is appended whenever it
				// is absent.
				if (isContainUserId) {
					if (!isContainSessioId) {
						strURL = strURL + "&sessionId="
								+ ContextDTO.getCurrentSessionId();
					}
				}
			} else if (mapRequest.keySet() != null
					&& mapRequest.keySet().size() == 0) {
				// With no query parameters, "…/x" becomes "…/x?userId=U&sessionId=S", and "…/x?"
				// becomes "…/x?userId=U&sessionId=S" without a second '?'.
				if (strURL.endsWith("?")) {
					strURL = strURL + "userId="
							+ ILoginService.getIntance().getLoginUserId();

				} else {
					strURL = strURL + "?userId="
							+ ILoginService.getIntance().getLoginUserId();
				}
				strURL = strURL + "&sessionId="
						+ ContextDTO.getCurrentSessionId();
			}
		}
		// Pages containing "PasswordProtect/" are not stored; any other page replaces the saved
		// custom URL, name and relation id.
		if (!strURL.contains("PasswordProtect/")) {
			WebSpUtil.getInstance().clearCustom();
			WebSpUtil.getInstance().setCustom_url(strURL);
			WebSpUtil.getInstance().setCustom_name(custom.getName());
			WebSpUtil.getInstance().setCustom_appId(customStoreId);
		}
		Intent intent = new Intent(context, ShoppingCartActivity.class);
		// The rewritten URL is written back into custom before it travels in the "custom" extra
		// that initIntentData reads.
		custom.setHrefUrl(strURL);
		intent.putExtra("custom", custom);
		// Non-root launches bring an existing instance to the front instead of stacking a new one.
		if (!isRootActivity) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		context.startActivity(intent);
	}

	private void initNoLogin() {
		// The "tologin" button starts login with request code 1005, and onResume then picks up the
		// new login state.
		setContentView(R.layout.btp_shopping_cart);

		findViewById(R.id.tologin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.startLoginForResult(ShoppingCartActivity.this,
						1005);
			}
		});
	}

	private int getCurrentState() {
		return ILoginService.getIntance().isUserLogin() ? 2 : 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setContentView();
	}

	@Override
	protected void outInterFaceWebFinish(String url) {
		// In tab mode the bottom bar is hidden while the cart page loads and shown for other
		// pages, but only while "cart" is the selected tab.
		if (isMenu) {
			if (isShoppingCart(url)) {
				if (getParent() instanceof MainTabActivity) {
					MainTabActivity mainActivity = (MainTabActivity) getParent();
					if (mainActivity != null) {
						if ("cart".equals(mainActivity.getCurrentFragmentId())) {
							mainActivity.ShowBottomTab(false);
						}
					}
				}
			} else {
				if (getParent() instanceof MainTabActivity) {
					MainTabActivity mainActivity = (MainTabActivity) getParent();
					if (mainActivity != null) {
						if ("cart".equals(mainActivity.getCurrentFragmentId())) {
							mainActivity.ShowBottomTab(true);
						}
					}
				}
			}
		}
		super.outInterFaceWebFinish(url);
	}

	@Override
	protected boolean isShowTitleBar() {
		// The cart page hides the native title bar.
		return this.isShoppingCart() ? false : super.isShowTitleBar();
	}

	private boolean isShoppingCart() {
		return this.currentUrl != null
				&& this.currentUrl.contains("/Mobile/ShoppongCartList?");
	}

	private boolean isOredrDetail() {
		return this.currentUrl != null
				&& this.currentUrl.contains("Mobile/MyOrderDetail");
	}

	private boolean isShoppingCart(String url) {
		return url != null && url.contains("/Mobile/ShoppongCartList?");
	}

	private boolean isOrderList(String url) {
		return url != null && url.contains("Mobile/MyOrderList");
	}

	private void gotoGoodslist() {

		((MainTabActivity) getParent()).selectBottomTab("stroll");

	}

	private void showShoppingCartNum() {
	}

	@Override
	public void finish() {
		// A tab cannot close itself: on the cart page the whole main activity exits, and elsewhere
		// the state is reset to -1 so the view is rebuilt from the cart data.
		if (this.isMenu) {
			// The web view calls this on threads of its own (the order list interceptor), and the tab's views
			// may only change on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (isShoppingCart()) {
						((MainTabActivity) getParent()).exitMainActivity();
					} else {
						currentState = -1;
						setContentView();
					}
				}
			});
		} else {
			super.finish();
		}
	}

	@Override
	protected boolean outInterceptExit() {
		// Back from an order detail page goes to the order list and reports the exit as handled.
		if (isOredrDetail()) {
			goMyOrderListFromDetail();
			finish();
			return true;
		}
		return super.outInterceptExit();
	}

	private void goMyOrderListFromDetail() {
		MyOrderTabIndexActivity.showMyOrderTabIndexActivity(
				ShoppingCartActivity.this, "0");

	}

	@Override
	protected void gotoMyorderList() {
		// In tab mode finish rebuilds the cart view instead of closing the screen.
		MyOrderTabIndexActivity.showMyOrderTabIndexActivity(
				ShoppingCartActivity.this, "0");
		finish();
	}

	@Override
	protected void goToMyOrderHtmlForBtp() {
		MyOrderTabIndexActivity.showMyOrderTabIndexActivity(
				ShoppingCartActivity.this, "0");
		finish();
	}

	/**
	 * 跳转订单详情
	 */
	public static void gotoOrderDetails(Context context, String orderId) {
		// The URL already holds userId and sessionId, so startNormalActivityNew adds neither when
		// the URL is under BTPAddress.
		String url = NetManager.API_BASE_URL + "Mobile/MyOrderDetail?orderId="
				+ orderId + "&appId=" + AppSystem.getInstance().getAppId()
				+ "&userId=" + ILoginService.getIntance().getLoginUserId()
				+ "&sessionId=" + ContextDTO.getCurrentSessionId();
		CusTomTable custom = new CusTomTable();
		custom.setHrefUrl(url);
		custom.setName("订单详情");
		startNormalActivityNew(context, custom, false);
	}

	/**
	 * 把订单详情页放入目标Intent
	 */
	public static void setOrderDetails(Intent tarIntent, String orderId) {

		// Same URL as gotoOrderDetails, but it is only placed in the caller's intent; nothing is
		// started or saved in WebSpUtil here.
		CusTomTable custom = new CusTomTable();
		String url = NetManager.API_BASE_URL + "Mobile/MyOrderDetail?orderId="
				+ orderId + "&appId=" + AppSystem.getInstance().getAppId()
				+ "&userId=" + ILoginService.getIntance().getLoginUserId()
				+ "&sessionId=" + ContextDTO.getCurrentSessionId();
		custom.setHrefUrl(url);
		custom.setName("订单详情");

		tarIntent.putExtra("custom", custom);
	}
}
