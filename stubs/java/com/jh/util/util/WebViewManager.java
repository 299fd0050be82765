package com.jh.util.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.util.view.PublicClientWebView;

import java.io.ByteArrayInputStream;

/**
 * Replacement of the web component's web view manager: the page and browser clients of a
 * PublicClientWebView, which report loading, errors and progress to the screen's callback, let the
 * screen stop a request, and show a page's full-screen video in the screen's video layout.
 */
public class WebViewManager {

	/** Asked before each request of the page; true stops the request. */
	public interface InterceptRequest {
		boolean shouldInterceptRequest(WebView view, String url);
	}

	private final PublicClientWebView webView;
	private IPublicClientWebViewCallback callback;
	private InterceptRequest interceptRequest;

	public WebViewManager(PublicClientWebView webView) {
		this.webView = webView;
	}

	public void setInterceptRequest(InterceptRequest interceptRequest) {
		this.interceptRequest = interceptRequest;
	}

	/** Set by the JS factory: from now on the page reports to this callback. */
	public void setCallback(IPublicClientWebViewCallback callback) {
		this.callback = callback;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!WebViewManager.this.webView.isViewHasFinish()) {
					WebViewManager.this.callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!WebViewManager.this.webView.isViewHasFinish()) {
					WebViewManager.this.callback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!WebViewManager.this.webView.isViewHasFinish()) {
					WebViewManager.this.callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebViewManager.this.callback.shouldOverrideUrlLoading(view, url);
				return false;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if (interceptRequest != null && interceptRequest.shouldInterceptRequest(view, url)) {
					return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[0]));
				}
				return null;
			}
		});
	}

	public void setWebChromeClientVideo(PublicClientWebView view, final View nonVideoLayout,
			final ViewGroup videoLayout, final View loadingView) {
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (callback != null) {
					callback.onProgressChanged(view, newProgress);
					if (newProgress >= 50) {
						callback.loadProgressHalf(view);
					}
					if (newProgress == 100) {
						callback.loadProgressFull(view);
					}
				}
			}

			@Override
			public void onShowCustomView(View video, CustomViewCallback customViewCallback) {
				nonVideoLayout.setVisibility(View.GONE);
				videoLayout.addView(video);
				videoLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideCustomView() {
				videoLayout.removeAllViews();
				videoLayout.setVisibility(View.GONE);
				nonVideoLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public View getVideoLoadingProgressView() {
				return loadingView;
			}
		});
	}
}
