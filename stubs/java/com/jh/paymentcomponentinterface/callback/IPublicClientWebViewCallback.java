package com.jh.paymentcomponentinterface.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Stands in for the payment component's callback of a web screen: what the page and its loading
 * tell the screen.
 */
public interface IPublicClientWebViewCallback {
	void loadProgressHalf(WebView view);

	void loadProgressFull(WebView view);

	void saveGoldPayData(String objectJson);

	void setModifyInfo(String name, String type);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageFinished(WebView view, String url);

	void gotoMyOrderHtml();

	void shareGame();

	void addJavascriptInterfaceExt(WebView mWebView);

	void notifyJoin(String lotteryId);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onProgressChanged(WebView view, int newProgress);

	void shouldOverrideUrlLoading(WebView view, String url);
}
