/*
 * Builds share text from the title, the content and a short link.
 */
package com.pelmedor.business.util;

import java.util.HashMap;

/**
 * 分享到各渠道的文字：标题、内容和链接
 */
public class ShareContentUtil {

	/** 各渠道的分享文字，所有渠道相同，放在渠道 0 下 */
	public static HashMap<Integer, String> getShareContentForBTP(String appName, String shareUrl, String title,
			String content, String message, String actionName) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		// Only key 0 is filled, so a lookup by any other channel id returns null.
		map.put(0, getShortShareContentForBTP(appName, shareUrl, title, content, message, actionName, 0));
		return map;
	}

	/** 某一渠道的分享文字，链接用短地址 */
	public static String getShortShareContentForBTP(String appName, String shortUrl, String title, String content,
			String message, String actionName, int shareId) {
		// Title must not be null. When it equals content it appears only once; for example, title
		// A, content B and link u give "A B u".
		return (title.equals(content) ? title : title + " " + content) + " " + shortUrl;
	}
}
