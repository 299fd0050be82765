package com.jh.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jh.util.util.WebViewManager;

/**
 * Replacement of the web component's web view: an Android WebView with its manager, which holds
 * the clients that report the page to its screen.
 */
public class PublicClientWebView extends WebView {
	private final WebViewManager manager = new WebViewManager(this);
	private boolean viewHasFinish;

	public PublicClientWebView(Context context) {
		super(context);
	}

	public PublicClientWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewManager getManager() {
		return manager;
	}

	/** Set when the screen is gone: the page's later reports are dropped. */
	public void setViewHasFinish(boolean viewHasFinish) {
		this.viewHasFinish = viewHasFinish;
	}

	public boolean isViewHasFinish() {
		return viewHasFinish;
	}
}
