package com.jh.publicshareinterface.interfaces;

/**
 * Stands in for the share component's interface of a share panel (a RelativeLayout that lists the
 * apps a page can be shared to).
 */
public interface IshareView {

	/** Builds the text sent to one share channel from the short URL of the shared page. */
	interface IShareShortUrlContent {
		String getShareShortUrlContent(String shortUrl, String picUrl, String shareTitle, String shareContent,
				String shareMessage, String shareAppName, int shareId);
	}

	void clearTags();

	void setGetShortUrlContent(IShareShortUrlContent content);
}
