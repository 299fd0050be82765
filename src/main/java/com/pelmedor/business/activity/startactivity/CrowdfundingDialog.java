/*
 * Centered dialog that shows a web page in a PublicClientWebView with a loading animation over it.
 * The page request carries an encoded application context header. The page can call back through
 * the "crowdfunding" JavaScript bridge, either to close the dialog or to open a URL in a separate
 * web view. The animation starts when the window gains focus and stops on the first finished page
 * load.
 */
package com.pelmedor.business.activity.startactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.util.view.PublicClientWebView;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.utils.GoToWebviewUtil;
import com.pelmedor.business.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CrowdfundingDialog extends Dialog {
	private Context context;
	private PublicClientWebView mWebview;

	Map<String, String> extraHeaders = new HashMap<String, String>();
	private AnimationDrawable animationDrawable;
	private ImageView loadAnim;

	public CrowdfundingDialog(Context context) {
		// The layout must hold a loadingImageView whose background is an AnimationDrawable, or the
		// cast below throws.
		super(context, R.style.FirstDialog);
		this.context = context;
		setContentView(R.layout.firstlogin_dialogactivity_layout);
		loadAnim = (ImageView) findViewById(R.id.loadingImageView);
		animationDrawable = (AnimationDrawable) loadAnim.getBackground();
		mWebview = (PublicClientWebView) this.findViewById(R.id.crowdfunding_webview);
		mWebview.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH);
		
		mWebview.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hiding the loader here is also what keeps onWindowFocusChanged from restarting
				// the animation.
				loadAnim.setVisibility(View.GONE);
				if (animationDrawable != null && animationDrawable.isRunning()) {
					animationDrawable.stop();
					// Nulling is safe here because loadAnim is GONE by now, and
					// onWindowFocusChanged only starts the animation while loadAnim is visible; a
					// later finish (reload or in-page navigation) skips this block.
					animationDrawable = null;
				}
			}
		});
		// Sent as an extra request header on the initial load only, not on later navigation inside
		// the page.
		extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
		String url = HttpUtil.getUrl_Base() + "/Mobile/CrowdfundingSlogan?AppId=" + AppSystem.getInstance().getAppId() + "&mobiletype=btpappandroid";
		mWebview.loadUrl(url, extraHeaders);
		// Page scripts reach CrowdfundingDetailsJS as window.crowdfunding.
		mWebview.addJavascriptInterface(new CrowdfundingDetailsJS(), "crowdfunding");
		Window window = getWindow();
		// 软键盘平移窗口并保持隐藏
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		// Width is 90% of the screen width and height is 1.2 times the screen width. On a 1080 px
		// wide screen that gives 972 by 1296 px.
		int width = (int) (display.getWidth() * 0.9); //这里根据屏幕已经调整了宽度	
		int height = (int) (display.getWidth() * 1.2); //高度为屏幕宽度的1.2倍
		lp.width = width;
		lp.height = height;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		// 监听对话框是否关闭，回收资源
		OnCancelListener listener = new OnCancelListener() {
			// Only runs when the dialog is cancelled, for example by back. A dismiss from
			// clickcloseevent does not trigger it.
			public void onCancel(DialogInterface dialog) {
				System.gc();
			}
		};
		this.setOnCancelListener(listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation is started here rather than in the constructor, once the window has
		// focus, and only while the loader is still visible.
		if (hasFocus && loadAnim.getVisibility() == View.VISIBLE) {
			animationDrawable.start();
		}
	}
	
	/**
	 * 
	 * @Description：网页回调的方法集合
	 */
	class CrowdfundingDetailsJS {
		
		/**
		 * Called from page script to close the dialog.
		 */
		@JavascriptInterface
		public void clickcloseevent() {
			CrowdfundingDialog.this.dismiss();
		}

		/**
		 * Opens url in the app's web view screen titled 众筹详情, on top of the dialog.
		 */
		@JavascriptInterface
		public void clickdetailsevent(String url){
			GoToWebviewUtil.goToWebview(context,url,"众筹详情");
		}
		
		
	}
	
	
	
	
}
