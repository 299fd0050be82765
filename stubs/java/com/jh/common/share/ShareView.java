package com.jh.common.share;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;

/**
 * Stands in for the share component's panel: a "分享" button that asks the screen for its content
 * once and hands the text to Android's share sheet, a cancel button and the link to the share
 * rules. A RelativeLayout, as the web screen takes share panels.
 */
public class ShareView extends RelativeLayout implements IshareView {
	private cancleButton cancle;
	private ShareContentEvent contentEvent;
	private IShareShortUrlContent shortUrlContent;
	private boolean hasShareContent;
	private String shareUrl;
	private String title;
	private HashMap<Integer, String> contentMap;
	private String imageUrl;
	private String squareUrl;
	private final TextView rules;

	public ShareView(Context context) {
		this(context, null);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
		rules = new TextView(context);
		rules.setVisibility(GONE);
		column.addView(rules);
		Button share = new Button(context);
		share.setText("分享");
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasShareContent) {
					shareContentToOthers();
				} else if (contentEvent != null) {
					contentEvent.getShareContent();
				}
			}
		});
		column.addView(share);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancle != null) {
					cancle.click();
				}
			}
		});
		column.addView(cancel);
	}

	@Override
	public void clearTags() {
		hasShareContent = false;
	}

	public void setHasShareContent(boolean hasShareContent) {
		this.hasShareContent = hasShareContent;
	}

	public void setCancleButton(cancleButton cancle) {
		this.cancle = cancle;
	}

	public void setShareContentEvent(ShareContentEvent contentEvent) {
		this.contentEvent = contentEvent;
	}

	/** Whether some installed app takes shared text. */
	public boolean checkSupportShare() {
		return !getContext().getPackageManager().queryIntentActivities(sendIntent(""), 0).isEmpty();
	}

	public void skipToWebContent(final Activity activity, final String url, String title) {
		rules.setText(title);
		rules.setVisibility(VISIBLE);
		rules.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	/** The channel grid's columns and rows; the stand-in has a single share button. */
	public void setGridView(int columns, int rows) {
	}

	public void setShareContentMap(String shareUrl, String title, HashMap<Integer, String> contentMap,
			String imageUrl, String message, String actionName, int sourceType) {
		this.shareUrl = shareUrl;
		this.title = title;
		this.contentMap = contentMap;
		this.imageUrl = imageUrl;
		hasShareContent = true;
	}

	public void setSquareShareUrl(String squareUrl) {
		this.squareUrl = squareUrl;
	}

	@Override
	public void setGetShortUrlContent(IShareShortUrlContent content) {
		shortUrlContent = content;
	}

	/** Opens the share sheet with the text for channel 0. */
	public void shareContentToOthers() {
		String text = shortUrlContent != null
				? shortUrlContent.getShareShortUrlContent(shareUrl, imageUrl, title, title, "", "", 0)
				: contentMap.get(0);
		getContext().startActivity(Intent.createChooser(sendIntent(text), title));
	}

	private static Intent sendIntent(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}
}
