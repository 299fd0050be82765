/*
 * Lets the web screen use the share panel without linking against it. The panel class is built by
 * name through DependencyManage, and every panel method is then invoked by name through the
 * private call helper. Callers get a panel from reflectShareView first and then pass it to the
 * execute and set methods. Each panel method does nothing and returns null when the panel is null
 * or has no matching method; the two text builders delegate straight to ShareContentUtil.
 */
package com.jh.normalwebcomponent;

import android.app.Activity;
import android.content.Context;

import com.jh.common.app.application.AddressConfig;
import com.jh.dependencyManage.DependencyManage;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.pelmedor.business.util.ShareContentUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reaches the share component's panel (com.jh.common.share.ShareView) by name, so that the web
 * screen runs without the component; the texts of a shared page are ShareContentUtil's.
 */
public class ShareReflectionNormal {
	private static final String SHARE_VIEW = "com.jh.common.share.ShareView";

	public static IshareView reflectShareView(Activity activity) {
		DependencyManage manage = DependencyManage.newInstance();
		// Looks up the constructor that takes a Context, builds the panel with the activity as
		// that Context, and casts the result to IshareView.
		return (IshareView) manage.getInstance(manage.getConstructor(SHARE_VIEW, Context.class), activity);
	}

	public static void executeSetGridViewAndSetCancleButton(IshareView shareView, cancleButton cancle) {
		call(shareView, "setGridView", 3, 10);
		call(shareView, "setCancleButton", cancle);
	}

	public static void setShareDes(Activity activity, IshareView shareView) {
		call(shareView, "skipToWebContent", activity,
				AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/ShareDes", "分享有分成规则说明 ");
	}

	public static Boolean executeCheckSupportShare(IshareView shareView) {
		// Returns null rather than false when the panel is null or has no zero-argument
		// checkSupportShare, so callers must check before unboxing.
		return (Boolean) call(shareView, "checkSupportShare");
	}

	public static void setShareSquareUrl(IshareView shareView, String url) {
		call(shareView, "setSquareShareUrl", url);
	}

	public static void executeSetShareContentMap(IshareView shareView, String url, String title,
			HashMap<Integer, String> contentMap, String imgUrl, String message, String actionName, int sourceType) {
		call(shareView, "setShareContentMap", url, title, contentMap, imgUrl, message, actionName, sourceType);
	}

	public static HashMap<Integer, String> executeGetShareContentForNews(String url, String title, String content,
			String message, String actionName) {
		return ShareContentUtil.getShareContentForBTP("", url, title, content, message, actionName);
	}

	public static String getShareContentStrByShareIdForBtp(String appName, String shortUrl, String title,
			String content, String message, String shareAppName, int shareId) {
		return ShareContentUtil.getShortShareContentForBTP(appName, shortUrl, title, content, message, shareAppName,
				shareId);
	}

	private static Object call(Object target, String name, Object... args) {
		if (target != null) {
			// Matches on name and argument count only, not on types, so if several public methods
			// share both, whichever getMethods lists first is invoked.
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					return DependencyManage.newInstance().execute(target, method, args);
				}
			}
		}
		return null;
	}
}
