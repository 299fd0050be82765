/*
 * Shows a web page in a PublicClientWebView and connects it to native login, payment, sharing and
 * image upload. The page URL comes from the "custom" CusTomTable extra, or from the URL stored in
 * WebSpUtil, and is loaded with an ApplicationContext header. A JS bridge object, built by
 * reflection or as a local WebJsBaseFactory, reports page events through a callback that drives
 * the loading and failure views, the title buttons and the share state. The back button and the
 * back key both test currentUrl against a fixed series of URL patterns to choose between the order
 * list, a payment-back dialog, the page's GotoBtp script, WebView history and finishing. Images
 * picked from the camera or gallery are downscaled, written to FileCache, uploaded, and handed
 * back to the page through javascript:uploadPic.
 */
package com.jh.normalwebcomponent;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.jh.common.utils.ElementJudgeUtil;
import com.jh.dependencyManage.DependencyManage;
import com.jh.paymentcomponentinterface.callback.IBaseActivityName;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.paymentcomponentinterface.model.StorePayData;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jh.util.callback.WebJsBaseFactory;
import com.jh.util.dto.ShareInfoDto;
import com.jh.util.util.WebUtils;
import com.jh.util.view.PublicClientWebView;
import com.jh.utils.NetUtils;
import com.jh.utils.UrlResolution;
import com.jh.utils.WebSpUtil;
import com.pelmedor.business.common.contacts.IShareContacts;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses change behaviour through the overridable hooks initIntentData, setContentView,
 * setUploadChromeClient, outInterFaceWebFinish, isShowTitleBar, popWinChooseImage and
 * outInterceptExit, and through the startNormalActivityNew overload that takes the page class.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" }) public class NormalWebActivity extends BaseCollectActivity
		implements OnClickListener {

	// Request codes checked in onActivityResult: the camera returns a Bitmap in its extras, while
	// the gallery returns a content or file Uri.
	private static final int FROM_CAMERA = 101;
	private static final int FROM_IMAGES = 100;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	// Created on the first addPicand call with this activity as its click listener, so its
	// take-photo and pick-photo buttons arrive in onClick.
	private SelectPicPopupWindow mChooseImagePopWin;// 选择图片

	private String paymentUrl = AddressConfig.getInstance()
			.getAddress("BTPAddress") + "Mobile/Payment";
	private String paymentHYLUrl = AddressConfig.getInstance().getAddress(
			"BTPAddress")
			+ "Mobile/PaymentHYL";
	private String paySuccessUrl = AddressConfig.getInstance().getAddress(
			"GoldAddress")
			+ "Pay/Success";

	// Upload progress dialog, reused across uploads; onDestroy sets it to null, and the upload
	// callbacks use that null to detect that the page has closed.
	private ProgressDialog mDialog;

	protected CusTomTable data;

	// Set from the intent, replaced on every onPageFinished, onNewIntent and
	// goToMyOrderHtmlForBtp, and reset to "" in onDestroy; the back logic and the share logic both
	// read it.
	protected String currentUrl;

	private TextView title;

	private Button returnBtn;

	protected PublicClientWebView publicWebView;

	// Built in webviewLoadUrl and reused by the retry click on loadFail, so it stays null until
	// the first load.
	private HashMap<String, String> extraHeaders;

	private TextView returnTv;

	private LinearLayout webViewParent;

	private LinearLayout titleBar;

	private TextView custom_return_home_left;

	private TextView custom_share;

	// Stays null unless the share element check succeeds and reflection returns a view; clearTag
	// tests for null, but showShareLayout and hideShareLayout cast it without a check.
	private IshareView shareView;

	// Refetched from the bridge on each finished page; a non-null value shows the share button and
	// selects the first branch of the share click.
	private ShareInfoDto shareInfo;

	private ProgressBar webProgress;

	private String shareContent;

	// squareUrl and longUrl are fields because they are set in onClick and read later by a
	// Runnable posted to the handler.
	protected String squareUrl;

	protected String longUrl;

	// Either the reflectively built WebJsFactory or a local WebJsBaseFactory; methods looked up
	// under WebJsBase_CLASS_NAME are invoked on it.
	private Object webjsobj;

	// 网页当前所在的地址，供JS接口判断是否本应用服务器的页面
	private volatile String pageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initIntentData can return null, for example when the extra is missing; currentUrl then
		// stays empty and webviewLoadUrl falls back to the URL stored in WebSpUtil.
		data = initIntentData();
		if (data != null && !TextUtils.isEmpty(data.getHrefUrl())) {
			currentUrl = data.getHrefUrl();
		}
		// Calls this class's overridable no-argument builder, not Activity.setContentView(int);
		// the builder inflates the layout and then starts the first load.
		setContentView();
	}

	// loadingLL covers the page until loading progresses; loadFail replaces the page after an
	// error and also acts as the retry button.
	private LinearLayout loadingLL, loadFail;

	private Animation loadAnimation;

	protected void setContentView(){
		setContentView(R.layout.normal_web);

		titleBar = (LinearLayout) findViewById(R.id.tittleBar);
		webViewParent = (LinearLayout) findViewById(R.id.news_content);

		loadingLL = (LinearLayout) findViewById(R.id.custom_content_loading);
		// Visible from the start, and hidden again by loadProgressHalf, onPageFinished or
		// onReceivedError.
		loadingLL.setVisibility(View.VISIBLE);
		loadFail = (LinearLayout) findViewById(R.id.custom_content_loading_faild);
		loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		ImageView loadImageView = (ImageView) findViewById(R.id.custom_content_loading_image);
		loadImageView.startAnimation(loadAnimation);
		returnTv = (TextView) findViewById(R.id.custom_return_home);
		custom_return_home_left = (TextView) findViewById(R.id.custom_return_home_left);
		custom_share = (TextView) findViewById(R.id.custom_share);
		returnTv.setOnClickListener(this);
		custom_return_home_left.setOnClickListener(this);
		// The share button is wired only when the share element check succeeds and reflection
		// yields a view; in every other case it is hidden.
		ElementJudgeUtil.shareElement(new ElementJudgeUtil.IElementJudgeBack() {

			@Override
			public void success() {
				shareView = ShareReflectionNormal.reflectShareView(NormalWebActivity.this);

				if (shareView != null) {

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.BOTTOM;
					// The cast means the reflected IshareView has to be a RelativeLayout; it is
					// added at the bottom of the content area and stays hidden until
					// showShareLayout runs.
					webViewParent.addView((RelativeLayout) shareView, lp);
					((RelativeLayout) shareView).setVisibility(View.GONE);

					custom_share.setOnClickListener(NormalWebActivity.this);
				} else {
					custom_share.setVisibility(View.GONE);
				}
			}

			@Override public void faild(int elementType, String msg) {
				custom_share.setVisibility(View.GONE);
			}
		});
		returnBtn = (Button) findViewById(R.id.custom_return);
		returnBtn.setVisibility(View.VISIBLE);
		returnBtn.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				// Closes any open share panel before the back decision is taken.
				clearTag();
				// A subclass returns true from outInterceptExit to take over back handling
				// completely, which leaves this branch empty.
				if (outInterceptExit()) {
				} else if (!TextUtils.isEmpty(currentUrl) && (
						currentUrl.startsWith("https://ibsbjstar.ccb.com.cn")
								|| currentUrl.startsWith("http://ibsbjstar.ccb.com.cn") || currentUrl.contains(
								"Mobile/MyOrderDetail"))) {
					// Pages on the hard-coded external payment host and order-detail pages leave
					// for the native order list rather than stepping back in history.
					gotoMyorderList();
					finish();
				} else if (WebUtils.isShowPayBackDialog(currentUrl)) {
					// createBackPaymentDialog is invoked reflectively on webjsobj, and the result
					// is shown only if it really is an AlertDialog.
					Method createBackPaymentDialog = DependencyManage.newInstance().getMethod(WebJsBase_CLASS_NAME,
							"createBackPaymentDialog", Context.class);
					Object dialogObj = DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog,
							NormalWebActivity.this);
					if (dialogObj != null && dialogObj instanceof AlertDialog) {
						((AlertDialog) dialogObj).show();
					}
				} else if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("Pay/Success") )) {
					
					// On the pay-success page, back runs the page's own GotoBtp function and does
					// no native navigation.
					publicWebView.loadUrl("javascript:GotoBtp()");

				} else {
					// On the order list, finish is requested but execution still reaches the
					// history check, so goBack or a second finish call may follow.
					if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("Mobile/MyOrderList")) {
						finish();
					}
					boolean result = publicWebView.canGoBack();
					if (result) {
						publicWebView.goBack();
					} else {
						finish();
					}
				}
			}
		});
		title = (TextView) findViewById(R.id.custom_title);
		title.setText(data.getName());
		if (data != null && !TextUtils.isEmpty(data.getHrefUrl())) {
			currentUrl = data.getHrefUrl();
		}
		// Shows or hides the title bar according to the isShowTitleBar hook.
		initViewForTitle();
		publicWebView = (PublicClientWebView) findViewById(R.id.custom_webview);
		webProgress = (ProgressBar) findViewById(R.id.webProgress);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// Runs before initData so the bridge callback and the video chrome client are attached to
		// the WebView before the first loadUrl.
		initFactory(nonVideoLayout, videoLayout, loadingView);

		publicWebView.setVisibility(View.VISIBLE);
		publicWebView.setBackgroundColor(Color.WHITE);
		loadFail.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// Retry only happens with a network connection; it reloads currentUrl with the
				// headers from the last webviewLoadUrl and swaps the failure view back for the
				// loading view.
				if (publicWebView != null && NetUtils.isNetworkConnected(NormalWebActivity.this)) {
					try {
						publicWebView.getSettings().setJavaScriptEnabled(true);
						publicWebView.loadUrl(currentUrl, extraHeaders);
						publicWebView.setVisibility(View.VISIBLE);
						loadingLL.setVisibility(View.VISIBLE);
						loadFail.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Hook for subclasses; empty here.
		setUploadChromeClient();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (publicWebView != null) {
			// resumeTimers and pauseTimers act on every WebView in the process, not only this one,
			// which is why they are paired in onResume and onPause.
			publicWebView.resumeTimers();
		}
	}

	// Reads the Serializable "custom" extra and yields null when it is absent.
	protected CusTomTable initIntentData() {
		return (CusTomTable) (this.getIntent()
				.getSerializableExtra("custom"));
	}

	protected void setUploadChromeClient() {

	}

	// Every reflective method lookup names this class and is executed on webjsobj, whichever
	// creation path produced that object.
	private final static String WebJsBase_CLASS_NAME = "com.jh.util.callback.WebJsBaseFactory";

	@SuppressWarnings("serial") private void initFactory(View nonVideoLayout, ViewGroup videoLayout,
			View loadingView) {
		// The bridge calls back through this object on page start, progress, finish and error, and
		// when it needs to register the JS interfaces.
		IPublicClientWebViewCallback callback = new IPublicClientWebViewCallback() {

			@Override public void loadProgressHalf(WebView view) {
				// Hides the loading overlay at half progress so the partly loaded page shows
				// through.
				loadingLL.setVisibility(View.GONE);
			}

			@Override public void loadProgressFull(WebView view) {
				publicWebView.setVisibility(View.VISIBLE);
			}

			@Override public void saveGoldPayData(String objectJson) {
				// The appId is stored only when the parsed payload has a non-empty one; otherwise
				// the existing stored value is kept.
				StorePayData data = GsonUtil.parseMessage(objectJson, StorePayData.class);
				String appId = data.getAppId();
				if (!TextUtils.isEmpty(appId)) {
					WebSpUtil.getInstance().setCustom_appId(data.getAppId());
				}
			}

			@Override public void setModifyInfo(String name, String type) {
				// Marks this activity, with type "customhtml", as where a payment flow started,
				// after clearing any earlier origin.
				WebSpUtil.getInstance().clearPayFromStatus();
				WebSpUtil.getInstance().setPayFromName("com.jh.normalwebcomponent.NormalWebActivity");
				WebSpUtil.getInstance().setPayFromType("customhtml");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On an error the WebView is hidden and the retry view shown; loadFail's click
				// handler reverses this.
				publicWebView.setVisibility(View.GONE);
				loadingLL.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}

			@Override public void onPageFinished(WebView view, String url) {
				// Back handling therefore sees the last page that finished, not one that is still
				// loading.
				currentUrl = url;
				outInterFaceWebFinish(url);
				loadingLL.setVisibility(View.GONE);
				publicWebView.setVisibility(View.VISIBLE);
				// onPageStarted cleared the factory's share info, so a null here means the new
				// page did not provide any and the old info is not carried over.
				if (webjsobj != null && webjsobj instanceof WebJsBaseFactory) {
					shareInfo=null;
					shareInfo = ((WebJsBaseFactory) webjsobj).getShareInfoDto();
				}
				// Detail, goods wall, store and commodity-list pages, and any page with share
				// info, show the left home button and share instead of the right home button.
				if (url.contains("/Mobile/MyOrderDetail")
						|| url.contains("/Mobile/CommodityDetail")
						|| url.contains("GoodsWall/Index")
						|| url.contains("SetMobile/Index")
						|| url.contains("SetMobile/CommodityList")
						|| null != shareInfo) {
					returnTv.setVisibility(View.GONE);
					custom_return_home_left.setVisibility(View.VISIBLE);
					custom_share.setVisibility(View.VISIBLE);
				} else {
					returnTv.setVisibility(View.VISIBLE);
					custom_return_home_left.setVisibility(View.GONE);
					custom_share.setVisibility(View.GONE);
				}
				webProgress.setVisibility(View.GONE);
			}

			@Override public void gotoMyOrderHtml() {
				goToMyOrderHtmlForBtp();
			}

			@Override public void shareGame() {

			}

			@Override public void addJavascriptInterfaceExt(WebView mWebView) {
				// Each object becomes a global JS name, for example the page calls
				// getUserIdAndSessionId.getUserIdAndSessionId() or uploadPicand.addPicand().
				mWebView.addJavascriptInterface(new JavascriptInterfaceOrder(), "tw");
				mWebView.addJavascriptInterface(new AfterSetPwpSure(), "afterpwprotect");
				mWebView.addJavascriptInterface(new FindbackPwpSure(), "findbackpwprotect");
				mWebView.addJavascriptInterface(new GetUserIdAndSessionId(), "getUserIdAndSessionId");
				mWebView.addJavascriptInterface(new UploadPic(), "uploadPicand");
			}

			@Override public void notifyJoin(String lotteryId) {

			}

			@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Keeps pageUrl on the page now loading, so the isAppPage check in
				// getUserIdAndSessionId tests the current page.
				pageUrl = url;
				webProgress.setVisibility(View.VISIBLE);
				custom_share.setVisibility(View.GONE);
				if (webjsobj != null && webjsobj instanceof WebJsBaseFactory) {
					((WebJsBaseFactory) webjsobj).setShareInfo(null);
				}
			}

			@Override public void onProgressChanged(WebView view, int newProgress) {
				webProgress.setProgress(newProgress);
			}

			@Override public void shouldOverrideUrlLoading(WebView view, String url) {
				// Following any link closes the share panel.
				clearTag();
			}

		};

		// When the reflective construction yields null, the else branch builds a local
		// WebJsBaseFactory and wires it the same way.
		Constructor<?> constructor = DependencyManage.newInstance()
				.getConstructor("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", Context.class);
		webjsobj = DependencyManage.newInstance().getInstance(constructor, this);
		// The static list keeps the bridge reachable after the activity is destroyed, until
		// onDestroy's delayed removal 3000 ms later.
		objects.add(webjsobj);
		if (null != webjsobj) {
			Method setCallback = DependencyManage.newInstance().getMethod(WebJsBase_CLASS_NAME, "setCallback",
					IPublicClientWebViewCallback.class);
			DependencyManage.newInstance().execute(webjsobj, setCallback, callback);

			Method initWebView = DependencyManage.newInstance().getMethod(WebJsBase_CLASS_NAME, "setWebView",
					WebView.class);
			DependencyManage.newInstance().execute(webjsobj, initWebView, publicWebView);
		} else {
			WebJsBaseFactory factory = new WebJsBaseFactory(NormalWebActivity.this);
			factory.setCallback(callback);
			factory.setWebView(publicWebView);
			webjsobj = factory;
		}
		// Installs the chrome client that moves full-screen video into videoLayout, showing
		// loadingView meanwhile.
		publicWebView.getManager().setWebChromeClientVideo(publicWebView, nonVideoLayout, videoLayout, loadingView);
	}

	// Hook that receives every finished URL; empty here.
	protected void outInterFaceWebFinish(String url) {

	}

	protected void initViewForTitle() {
		if (isShowTitleBar()) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}

	protected boolean isShowTitleBar() {
		return true;
	}

	// Clears the share tags and hides the panel; it does nothing while no share view exists.
	private void clearTag() {
		if (null != shareView) {
			shareView.clearTags();
			hideShareLayout();
		}
	}

	protected View popWinChooseImage() {
		return null;
	}

	// Static, so it is shared by every instance of this activity.
	private static ArrayList<Object> objects = new ArrayList<Object>();

	private void initWebView() {
		webviewLoadUrl(currentUrl);
	}

	// Builds the ApplicationContext header each time. The fallback tests currentUrl, not the url
	// argument: launched without an extra, currentUrl is empty and the URL saved by
	// startNormalActivityNew in WebSpUtil is loaded instead.
	protected void webviewLoadUrl(String url) {
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
		if (TextUtils.isEmpty(currentUrl)) {
			url = WebSpUtil.getInstance().getCustom_url();
		}
		// Both sides are upper-cased, so the prefix match ignores case.
		if (!TextUtils.isEmpty(url) && url.toUpperCase().startsWith(
				AddressConfig.getInstance().getAddress("BTPAddress").toUpperCase())) {
			// 进入BTP页面首先移除cookie
			CookieSyncManager.createInstance(this);
			// Every cookie is removed before a BTP page loads.
			CookieManager.getInstance().removeAllCookie();
		}
		if (!TextUtils.isEmpty(url) && url.toUpperCase().startsWith(
				AddressConfig.getInstance().getAddress("MVPAddress").toUpperCase())) {
			// MVP pages turn on hardware acceleration for the window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Set before the load so the JS interfaces already see the target URL.
		pageUrl = url;
		publicWebView.loadUrl(url, extraHeaders);
	}

	// 是否本应用服务器的页面
	private boolean isAppPage(String url) {
		// Case-insensitive prefix match against the three configured addresses; blank addresses
		// are skipped rather than matched.
		if (!TextUtils.isEmpty(url)) {
			for (String key : new String[] { "BTPAddress", "GoldAddress", "MVPAddress" }) {
				String address = AddressConfig.getInstance().getAddress(key);
				if (!TextUtils.isEmpty(address) && url.toUpperCase().startsWith(address.toUpperCase())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An open share panel takes the first back press and is only hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != shareView && ((RelativeLayout) shareView).getVisibility()
				== View.VISIBLE) {
			((RelativeLayout) shareView).setVisibility(View.GONE);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The rest follows the return button's sequence, with two differences: the
			// order-detail branch also passes the event on to super, and the order-list branch
			// finishes and then continues to the history check.
			clearTag();
			if (outInterceptExit()) {
				return true;
			} else if (!TextUtils.isEmpty(currentUrl) && (currentUrl.startsWith("https://ibsbjstar.ccb.com.cn")
					|| currentUrl.startsWith("http://ibsbjstar.ccb.com.cn") || currentUrl.contains(
					"Mobile/MyOrderDetail"))) {
				gotoMyorderList();
				finish();
				return super.onKeyDown(keyCode, event);
			} else if (WebUtils.isShowPayBackDialog(currentUrl)) {
				Method createBackPaymentDialog = DependencyManage.newInstance().getMethod(WebJsBase_CLASS_NAME,
						"createBackPaymentDialog", Context.class);
				Object dialogObj = DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog,
						NormalWebActivity.this);
				if (dialogObj != null && dialogObj instanceof AlertDialog) {
					((AlertDialog) dialogObj).show();
				}
				return true;
			} else if (!TextUtils.isEmpty(currentUrl) && currentUrl
					.contains("Mobile/MyOrderList")) {
				finish();
			} else if (!TextUtils.isEmpty(currentUrl) && currentUrl
					.contains("Pay/Success")) {
				 publicWebView.loadUrl("javascript:GotoBtp()");
				 
				return true;
			}
			// With history the page goes back, otherwise the activity finishes; the key is
			// consumed in both cases.
			boolean result = publicWebView.canGoBack();
			if (result) {
				publicWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}

		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);

	}

	// Restarts this same class, so a subclass keeps itself, with CLEAR_TOP on the BTP order list
	// for the logged-in user. The URL is also stored in WebSpUtil for the fallback load, and
	// currentUrl is updated at once.
	protected void goToMyOrderHtmlForBtp() {
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(this, this.getClass().getName());
		intent.setComponent(cn);
		CusTomTable cusTomTable = new CusTomTable();
		String url = AddressConfig.getInstance().getAddress("BTPAddress")
				+ "Mobile/MyOrderList?user=" + ILoginService
				.getIntance().getLoginUserId();
		String name = "我的订单";
		cusTomTable.setHrefUrl(url);
		cusTomTable.setName(name);
		intent.putExtra("custom", cusTomTable);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		WebSpUtil.getInstance().setCustom_url(url);
		WebSpUtil.getInstance().setCustom_name(name);
		startActivity(intent);
		currentUrl = url;
	}

	// The target activity is resolved by reflection. outTradeId is read from the bridge only when
	// the WebJsFactory class is available; paycode 0 is always sent, and outTradeId with payType 3
	// only when an id came back.
	protected void gotoMyorderList() {
		Intent intent = new Intent(this, DependencyManage.newInstance().getClass(
				"com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity"));
		System.out.println("--前往 我的订单");
		String outTradeId = null;
		Class WebJsFactory = DependencyManage.newInstance().getClass(
				"com.jh.paymentcomponent.webcomonent.manager.WebJsFactory");
		if (null != WebJsFactory) {
			Method method = DependencyManage.newInstance().
					getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory",
							"getOutTradeId",(Class[]) null);
			if (null != method) {
				outTradeId = (String) DependencyManage.newInstance()
						.execute(webjsobj, method);
			}
		}
		if (outTradeId == null) {
			intent.putExtra("paycode", 0);
		} else {
			intent.putExtra("outTradeId", outTradeId);
			intent.putExtra("payType", 3);
			intent.putExtra("paycode", 0);
		}
		startActivity(intent);
	}

	// Registered as "afterpwprotect"; the page calls it to close this screen.
	public class AfterSetPwpSure {
		@JavascriptInterface public void gotoMyorderlist() {
			finish();
		}
	}

	// Registered as "uploadPicand"; it opens the camera-or-gallery chooser whose result reaches
	// onActivityResult.
	public class UploadPic {
		@JavascriptInterface public void addPicand() {
			// JS接口在网页的线程调用，弹窗须在UI线程创建和显示
			runOnUiThread(new Runnable() {
				@Override public void run() {
					if (mChooseImagePopWin == null) {
						mChooseImagePopWin = new SelectPicPopupWindow(
								NormalWebActivity.this, NormalWebActivity.this);
					}
					if (!mChooseImagePopWin.isShowing()) {
						// Anchored to the view from the popWinChooseImage hook when a subclass
						// provides one, else to custom_ll.
						mChooseImagePopWin.showAtLocation(popWinChooseImage() == null ? findViewById(
								R.id.custom_ll) : popWinChooseImage(), Gravity.BOTTOM, 0, 0);
					}
				}
			});
		}
	}

	public class GetUserIdAndSessionId {
		/**
		 * Returns "userId,sessionId" joined by a comma. A page outside the app's servers gets an
		 * empty string, and a user who is not logged in is sent to login and also gets an empty
		 * string.
		 */
		@JavascriptInterface public String getUserIdAndSessionId() {
			String userIdAndSessionId = "";
			if (!isAppPage(pageUrl)) {
				// 用户和会话只交给本应用服务器的页面
				return userIdAndSessionId;
			}
			if (ILoginService.getIntance().isUserLogin()) {
				userIdAndSessionId = ILoginService
						.getIntance().getLoginUserId() + "," + ContextDTO.getCurrentSessionId();
			} else {
				LoginActivity.startLogin(NormalWebActivity.this);
			}
			return userIdAndSessionId;
		}
	}

	// Filled by the page through setOrderInformation and read by the third branch of the share
	// click.
	private OrderInformationDto dto;

	public class JavascriptInterfaceOrder {
		@JavascriptInterface
		public void setOrderInformation(String orderInformation) {
			System.out.println("--获取到商品信息：" + orderInformation);
			// Empty payloads are ignored, so the previous order information is kept.
			if (!TextUtils.isEmpty(orderInformation)) {
				dto = GsonUtil.parseMessage(orderInformation, OrderInformationDto.class);
			}
		}
	}

	// Registered as "findbackpwprotect"; it also just closes this screen.
	public class FindbackPwpSure {
		@JavascriptInterface public void gotoPayGold() {
			finish();
		}
	}

	@Override protected void onPause() {
		super.onPause();
		if (publicWebView != null) {
			publicWebView.pauseTimers();
		}
	}

	// The default start reuses an existing instance: SINGLE_TOP with REORDER_TO_FRONT delivers the
	// table through onNewIntent.
	public static void startNormalActivity(Context context, CusTomTable table) {
		startNormalActivityNew(context, table, false);
	}

	public static void startNormalActivityNew(Context context, CusTomTable table, boolean startNew) {
		startNormalActivityNew(context, table, startNew, NormalWebActivity.class);
	}

	protected static void startNormalActivityNew(Context context, CusTomTable table, boolean startNew, Class<?> page) {
		String url = table.getHrefUrl();
		String customStoreId = table.getRelationId();
		// Only BTP URLs opened by a logged-in user are changed; this prefix test is
		// case-sensitive, unlike the ones in webviewLoadUrl.
		if (!TextUtils.isEmpty(url) && url.startsWith(AddressConfig.getInstance().getAddress("BTPAddress"))) {
			if (ILoginService.getIntance().isUserLogin()) {
				Map<String, String> mapRequest = UrlResolution.URLRequest(url);
				if (mapRequest.keySet() != null && mapRequest.keySet().size()
						> 0) {// 先判断参数中有没有UserId和SessionId
					boolean hasUserId = false;
					boolean hasSessionId = false;
					// Parameter keys are matched without regard to case, so "UserID" counts as
					// present.
					for (String strRequestKey : mapRequest.keySet()) {
						if (strRequestKey.equalsIgnoreCase("userId")) {
							hasUserId = true;
						} else if (strRequestKey.equalsIgnoreCase("sessionId")) {
							hasSessionId = true;
						}
					}
					// Example: for "...?a=1" neither key is present, so "&userId=U" and then
					// "&sessionId=S" are added; if userId is already present, only sessionId is
					// added, and if both are present nothing changes.
					if (!hasUserId) {
						url += "&userId=" + ILoginService.getIntance().getLoginUserId();
						if (!hasUserId) {
							hasUserId = true;
						} else {
							hasUserId = false;
						}
					}
					if (hasUserId && !hasSessionId) {
						url += "&sessionId=" + ContextDTO.getCurrentSessionId();
					}
				} else if (mapRequest.keySet() != null && mapRequest.keySet().size() == 0) {// 链接中没有任何参数
					// With no parameters, "?userId=" is added, or just "userId=" after a trailing
					// "?", and sessionId always follows with "&".
					if (url.endsWith("?")) {// 如果最后一个字符时?的话
						url += "userId=" + ILoginService.getIntance().getLoginUserId();// 则不用加?
					} else {
						url += "?userId=" + ILoginService.getIntance().getLoginUserId();
					}
					url += "&sessionId=" + ContextDTO.getCurrentSessionId();
				}
			}
		}
		// Except on password-protect pages, the stored custom values are cleared and replaced,
		// which sets the URL that webviewLoadUrl later falls back to.
		if (!url.contains("PasswordProtect/")) {
			WebSpUtil.getInstance().clearCustom();
			WebSpUtil.getInstance().setCustom_url(url);
			WebSpUtil.getInstance().setCustom_name(table.getName());
			WebSpUtil.getInstance().setCustom_appId(customStoreId);
		}
		Intent intent = new Intent(context, page);
		// The table carries the possibly extended URL, so the activity loads the URL with the ids
		// added.
		table.setHrefUrl(url);
		intent.putExtra("custom", table);
		if (!startNew) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		context.startActivity(intent);
	}

	// Builds the same reuse intent as the default starter, without the BTP parameter handling or
	// WebSpUtil storage.
	public Intent getPayIntent(Context context, CusTomTable table) {
		Intent intent = new Intent(context, NormalWebActivity.class);
		intent.putExtra("custom", table);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1 is tested before requestCode, so any request that returns 1 refreshes the
		// page through the bridge.
		if (1 == resultCode) {
			notifyWebView();
		} else if (requestCode == FROM_IMAGES) {
			try {
				// If the picker is cancelled, data can be null; the exception that follows is
				// caught and only printed.
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					compressImage(picturePath);
				} else {
					// Without a cursor, only file: Uris are handled: "file:/sdcard/a.jpg" splits
					// on ":" to give "/sdcard/a.jpg".
					String path = selectedImage.toString().trim();
					if (path.startsWith("file:")) {
						String localPath = path.split(":")[1];
						compressImage(localPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == FROM_CAMERA) {
			try {
				// A camera intent without an output Uri returns only a small thumbnail Bitmap
				// under "data".
				Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
				uploadBitmap(myBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 处理图片
	private void compressImage(String picturePath) {
		// Starts with sample multiplier 1.
		compressImage(picturePath, 1);
	}

	// 失败时加倍采样率重试
	private void compressImage(String picturePath, int otherTimes) {
		try {
			
			// 按200*200指定压缩比例
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			
	        // Get the dimensions of the bitmap
	        bmOptions.inJustDecodeBounds = true;
	        // The first decode reads only the bounds, and the second decodes the pixels with the
	        // sample size.
	        BitmapFactory.decodeFile(picturePath, bmOptions);
	        int photoW = bmOptions.outWidth;
	        int photoH = bmOptions.outHeight;
	        bmOptions.inJustDecodeBounds = false;
	        // Integer division toward about 200 px: a 3000x2000 image gives max(15, 10) = 15, then
	        // times otherTimes; the decoder rounds inSampleSize down to a power of two, so 8.
	        int scaleFactor = Math.max(Math.max(photoW/200, photoH/200), 1);
	        bmOptions.inSampleSize = scaleFactor * otherTimes;
	        bmOptions.inPurgeable = true;
	        Bitmap scaledBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);

			// The file name is the current time in milliseconds; the JPEG is written at quality
			// 100 and then uploaded.
			String saveLocation = FileCache.getInstance(this).getLocalFileAbsoluteName(
					System.currentTimeMillis() + ".jpg", FileCache.FileEnum.IMAGE);
			File file = new File(saveLocation);
			FileOutputStream out = new FileOutputStream(file);
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			uploadImage(file.getAbsolutePath());
			
		} catch (Exception e) {
			// Retries with multipliers 1, 2 and then 4; a failure at 4 gives 8 > 4 and shows the
			// upload-failed toast, so there are at most three attempts.
			if (otherTimes*2>4) {
				BaseToastV.getInstance(NormalWebActivity.this).showToastShort("上传失败");
			} else {
				compressImage(picturePath, otherTimes * 2);
			}
		}
	}

	// Camera thumbnails are saved as JPEG without downscaling; IOException goes to the caller's
	// catch.
	private void uploadBitmap(Bitmap bitmap) throws IOException {
		// 以当前时间生成文件名
		String saveLocation = FileCache.getInstance(this).getLocalFileAbsoluteName(
				System.currentTimeMillis() + ".jpg", FileCache.FileEnum.IMAGE);
		File file = new File(saveLocation);

		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		uploadImage(file.getAbsolutePath());
	}
	
	private void uploadImage(String localpath) {
		if (!TextUtils.isEmpty(localpath)) {
			// One dialog is reused and shown only if it is not already showing.
			if (mDialog == null) {
				mDialog = new ProgressDialog(this, "正在上传...", true);
			}
			if (!mDialog.isShowing()) {
				mDialog.show();
			}

			// The GUID names the upload task and also the reported file name, guid + ".jpg".
			final String guid = GUID.getGUID();
			UpLoadService.getInstance().executeUploadTask(localpath, guid,
					new UploadListener() {
						// Total size from setUpAllSize; it stays 0 until the service reports a
						// total.
						private float allSize;
						
						@Override public void success(String filePath, String uploadSrc) {
							if (mDialog == null) {
								// 页面已关闭
								return;
							}
							mDialog.dismiss();
							JsonDto jsonDto = new JsonDto();
							jsonDto.setName(guid + ".jpg");
							jsonDto.setUrl(uploadSrc);
							// Gson writes JsonDto as {"name":...,"url":...}, and the page receives
							// it as a quoted string through its uploadPic function.
							publicWebView.loadUrl(
									"javascript:uploadPic('" + GsonUtil.format(jsonDto) + "')");
						}

						@Override
						public void setUploadedSize(float uploadedSize) {
							if (mDialog == null) {
								return;
							}
							// Shows 0% while the total is unknown or when uploaded equals total;
							// otherwise for example 512 of 2048 gives 25%.
							if (allSize == 0 || allSize == uploadedSize) {
								mDialog.setMessage("正在上传..." + 0 + "%");
								return;
							}
							double percent = (uploadedSize / allSize) * 100;
							mDialog.setMessage("正在上传..." + ((int) percent) + "%");
						}

						@Override
						public void setUpAllSize(float uploadedSize) {
							allSize = uploadedSize;
						}

						@Override public void failed(String filePath, Exception e) {
							BaseToastV.getInstance(getApplicationContext()).showToastShort("上传失败 请确保网络畅通");
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					});
		} else {
			// An empty path skips the upload and shows a file-mismatch toast.
			BaseToastV.getInstance(getApplicationContext()).showToastShort("文件不符，上传失败");
			mDialog.dismiss();
		}
	}

	// notifyView is invoked reflectively; the page reloads only when it returns false, and a null
	// or non-Boolean result does nothing.
	private void notifyWebView() {
		Method notifyView = DependencyManage.newInstance()
				.getMethod(WebJsBase_CLASS_NAME, "notifyView");
		Object resultObj = DependencyManage.newInstance().execute(webjsobj, notifyView);
		if (resultObj != null && resultObj instanceof Boolean) {
			boolean result = (Boolean) resultObj;
			if (!result) {
				publicWebView.reload();
			}
		}
	}


	// Starts the first load from currentUrl or the stored fallback.
	private void initData() {
		initWebView();
	}

	// The cleanup runs only if the WebView was found in the layout.
	@Override protected void onDestroy() {
		super.onDestroy();
		if (publicWebView != null) {
			// Nulling the dialog tells pending upload callbacks that the page is gone.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog.cancel();
				mDialog = null;
			}
			// The bridge's destory call is posted to the UI thread; the static reference is
			// dropped 3000 ms later through the handler.
			runOnUiThread(new Runnable() {
				@Override public void run() {
					if (webjsobj != null) {
						Method destory = DependencyManage.newInstance().getMethod(WebJsBase_CLASS_NAME, "destory",
								WebView.class);
						DependencyManage.newInstance().execute(webjsobj, destory, publicWebView);
					}
				}
			});
			handler.postDelayed(new Runnable() {
				@Override public void run() {
					objects.remove(webjsobj);
				}
			}, 3000);
			currentUrl = "";
			ActivityManager mActivityManager = (ActivityManager) getSystemService(
					Context.ACTIVITY_SERVICE);
			// getRunningTasks lists the most recent task first; when this task holds one activity
			// or fewer, the base activity named by IBaseActivityName is started with CLEAR_TOP so
			// the app is not left empty.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(
					2);
			// Any failure, such as an unresolvable class name or an empty list, is swallowed.
			try {
				if (null == runningTaskInfos || runningTaskInfos.get(0).numActivities <= 1) {
					Class<?> activityClass = Class.forName(IBaseActivityName.baseName);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this, activityClass);
					this.startActivity(intent);
				}
			} catch (Exception e) {
			}
			publicWebView.setViewHasFinish(true);
		}
	}

	// Acts as a toggle: a hidden panel slides up from its own height over 500 ms, and a visible
	// one is hidden at once; the cancel button hides it.
	private void showShareLayout() {
		cancleButton cancleButton = new cancleButton() {
			@Override public void click() {
				hideShareLayout();
			}
		};
		ShareReflectionNormal.executeSetGridViewAndSetCancleButton(shareView, cancleButton);
		ShareReflectionNormal.setShareDes(NormalWebActivity.this, shareView);
		if (((RelativeLayout) shareView).getVisibility() == View.INVISIBLE
				|| ((RelativeLayout) shareView).getVisibility() == View.GONE) {
			((RelativeLayout) shareView).setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
					((RelativeLayout) shareView).getHeight(), 0);
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		} else {
			((RelativeLayout) shareView).setVisibility(View.GONE);
		}
	}

	// Visibility becomes GONE before the 500 ms slide-down animation starts on the view.
	private void hideShareLayout() {
		if (((RelativeLayout) shareView).getVisibility() == View.VISIBLE) {
			((RelativeLayout) shareView).setVisibility(View.GONE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
					((RelativeLayout) shareView).getHeight());
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		}
	}

	// Handles no messages; it only runs posted and delayed Runnables on the thread that created
	// the activity.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override public void onClick(View v) {
		int id = v.getId();
		// Both home buttons simply finish the activity.
		if (id == R.id.custom_return_home || id == R.id.custom_return_home_left) {
			finish();
		} else if (id == R.id.custom_share) {
			// Share content is set only when some sharing app is available.
			if (!ShareReflectionNormal.executeCheckSupportShare(shareView)) {
				BaseToastV.getInstance(getApplicationContext()).showToastShort("您手机上没有安装可分享的软件");
			} else {
				shareView.setGetShortUrlContent(new IshareView.IShareShortUrlContent() {
					@Override public String getShareShortUrlContent(String shortUrl, String picUrl,
							String shareTitle, String shareContent, String shareMessage,
							String shareAppName, int shareId) {
						return ShareReflectionNormal.getShareContentStrByShareIdForBtp("",
								shortUrl, shareTitle, shareContent, shareMessage, shareAppName, shareId);
					}
				});
				// Share content comes from the first that applies: page share info, the goods wall
				// or store URL, or the order information from the page; if none applies, a
				// share-failed toast is shown. Each Runnable is posted, so it runs after the panel
				// is shown.
				if (null != shareInfo) {
					showShareLayout();
					Runnable queryNewsRunnable = new Runnable() {
						@Override public void run() {
							ShareReflectionNormal.setShareSquareUrl(shareView,shareInfo.getShareSquareUrl());
							HashMap<Integer,String> shareContentMap=
									ShareReflectionNormal.executeGetShareContentForNews(shareInfo.getShareUrl(),
											shareInfo.getShareTitle(),shareInfo.getShareContent(),shareInfo.getMessage(),shareInfo.getActionName());
							ShareReflectionNormal.executeSetShareContentMap(shareView,shareInfo.getShareUrl(),shareInfo.getShareTitle(),
									shareContentMap,shareInfo.getImgUrl(),shareInfo.getMessage(),
									shareInfo.getActionName(), shareInfo.getSourceType());
						}
					};
					handler.post(queryNewsRunnable);
				} else if (currentUrl.contains("GoodsWall/Index") || currentUrl.contains("SetMobile/Index")
						|| currentUrl.contains("SetMobile/CommodityList")) {
					// 货源、门店页面的分享
					if (currentUrl.contains("SetMobile/Index")) {
						// Store links have their user, session and source-app ids removed before
						// sharing.
						squareUrl= getSqareUrl(currentUrl);
					} else {
						squareUrl = currentUrl;
					}
					longUrl = squareUrl + "&source=share";
					showShareLayout();
					Runnable queryNewsRunnable = new Runnable() {
						@Override public void run() {
							ShareReflectionNormal.setShareSquareUrl(shareView, squareUrl);
							HashMap<Integer, String> shareContentMap = ShareReflectionNormal.executeGetShareContentForNews(
									longUrl, "你从没见过的低价", "厂家直营，绝对正品，绝对低价", "", "");
							ShareReflectionNormal.executeSetShareContentMap(shareView, longUrl,
									"你从没见过的低价",
									shareContentMap, "", "", "", 18);
						}
					};
					handler.post(queryNewsRunnable);
				} else {
					if (null != dto) {
						// With an order id the share uses the purchased-item text and a
						// CommodityView link by appId and orderId; without one it uses the
						// commodity name and a link by commodityIds. The base address is read from
						// assets ipfile.xml.
						if (!TextUtils.isEmpty(dto.getOrderId())) {
							shareContent = "我已经购买了这个商品,还不错哦,你也快去看看吧!";
							squareUrl = AppSystem.getInstance().readXMLFromAssets("ipfile.xml",
									"BTPAddress") + "Mobile/CommodityView?appId="
									+ dto.getAppId() + "&orderId=" + dto.getOrderId()
									+ "&type=tuwen";
							longUrl = squareUrl + "&source=share";
						} else {
							shareContent = dto.getCommodityName();
							squareUrl = AppSystem.getInstance().readXMLFromAssets("ipfile.xml",
									"BTPAddress") + "Mobile/CommodityView?commodityIds="
									+ dto.getCommodityId() + "&appId=" + dto.getAppId()
									+ "&type=tuwen";
							longUrl = squareUrl + "&source=share";
						}
						showShareLayout();
						Runnable queryNewsRunnable = new Runnable() {
							@Override public void run() {
								if (dto != null) {
									ShareReflectionNormal.setShareSquareUrl(shareView, squareUrl);
									HashMap<Integer, String> shareContentMap = ShareReflectionNormal.executeGetShareContentForNews(
											longUrl, dto.getCommodityName(), shareContent, "", "");
									// The share source type is chosen by whether the
									// purchased-item text was set above.
									if (shareContent.contains("我已经购买了这个商品,还不错哦,你也快去看看吧!")) {
										ShareReflectionNormal.executeSetShareContentMap(shareView, longUrl,
												dto.getCommodityName(),
												shareContentMap, dto.getPic(), "", "",
												IShareContacts.ORDERSHARE_TYPE_SOURSE);
									} else {
										ShareReflectionNormal.executeSetShareContentMap(shareView, longUrl,
												dto.getCommodityName(),
												shareContentMap, dto.getPic(), "", "",
												IShareContacts.GOODSSHARE_TYPE_SOURSE);
									}
								}
							}
						};
						handler.post(queryNewsRunnable);
					} else {
						BaseToastV.getInstance(this).showToastShort("分享失败");
					}
				}
			}
		} else if (id == R.id.btn_take_photo) {
			// The chooser is dismissed before the camera or gallery activity starts; both results
			// come back to onActivityResult.
			mChooseImagePopWin.dismiss();
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, FROM_CAMERA);
		} else if (id == R.id.btn_pick_photo) {
			mChooseImagePopWin.dismiss();
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(getImage, FROM_IMAGES);
		}
	}
	
	// Payload for the page's uploadPic function: the upload name and the address the service
	// returned.
	class JsonDto {
		private String name;
		private String url;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		// A reused instance loads the new table's URL without extraHeaders, unlike webviewLoadUrl;
		// a missing extra leaves the page unchanged.
		CusTomTable cusTomTable = (CusTomTable) intent.getSerializableExtra("custom");
		if (cusTomTable != null) {
			currentUrl = cusTomTable.getHrefUrl();
			title.setText(cusTomTable.getName());
			publicWebView.loadUrl(currentUrl);
		}
		super.onNewIntent(intent);
	}

	/**
	 * 返回不包含userId，sessionid，SrcappId的链接
	 */
	private String getSqareUrl(String url) {
		// Removes userId, sessionId and srcAppId parameters whose value is a lowercase hyphenated
		// 8-4-4-4-12 hex GUID. Example: "Index?userId=G&sessionId=G&x=1" becomes
		// "Index?sessionId=G&x=1" and then "Index?x=1". A matching parameter that ends the URL
		// right after "?", or uppercase hex, is left in place.
		return url.replaceAll("&userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?")
				.replaceAll("&sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?")
				.replaceAll("&srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?");
	}

	// Hook for subclasses: returning true takes over both the back button and the back key.
	protected boolean outInterceptExit() {
		return false;
	}
}
