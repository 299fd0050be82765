package com.jh.util.callback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.util.GsonUtil;
import com.jh.util.dto.ShareInfoDto;
import com.jh.util.view.PublicClientWebView;

/**
 * Replacement of the web component's JavaScript factory: it sets a web view up for the pages
 * (scripts on, the screen's callback, the screen's bridges) and gives the pages the bridge "webjs",
 * through which a page hands over its share description and payment data and asks for the order
 * list. Bridge calls come on a page thread and reach the screen on the main thread.
 */
public class WebJsBaseFactory {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private IPublicClientWebViewCallback callback;
	private ShareInfoDto shareInfo;

	public WebJsBaseFactory(Context context) {
	}

	public void setCallback(IPublicClientWebViewCallback callback) {
		this.callback = callback;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		if (webView instanceof PublicClientWebView) {
			((PublicClientWebView) webView).getManager().setCallback(callback);
		}
		webView.addJavascriptInterface(new PageJs(), "webjs");
		callback.addJavascriptInterfaceExt(webView);
	}

	public ShareInfoDto getShareInfoDto() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfoDto shareInfo) {
		this.shareInfo = shareInfo;
	}

	/** Asked when the user leaves a payment page: leaving goes to the order list. */
	public AlertDialog createBackPaymentDialog(Context context) {
		return new AlertDialog.Builder(context).setTitle("提示").setMessage("订单尚未支付，确定离开吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.gotoMyOrderHtml();
					}
				}).setNegativeButton("取消", null).create();
	}

	/** Whether the page took a payment result itself; this page has nothing to take, so it reloads. */
	public Boolean notifyView() {
		return false;
	}

	public void destory(WebView webView) {
		webView.removeJavascriptInterface("webjs");
		webView.destroy();
	}

	public class PageJs {
		@JavascriptInterface
		public void setShareInfo(final String json) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					shareInfo = GsonUtil.parseMessage(json, ShareInfoDto.class);
				}
			});
		}

		@JavascriptInterface
		public void saveGoldPayData(final String json) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.saveGoldPayData(json);
				}
			});
		}

		@JavascriptInterface
		public void setModifyInfo(final String name, final String type) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.setModifyInfo(name, type);
				}
			});
		}

		@JavascriptInterface
		public void gotoMyOrderHtml() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.gotoMyOrderHtml();
				}
			});
		}
	}
}
