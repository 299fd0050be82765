/*
 * Share description that Gson fills from a page's JSON by field name.
 */
package com.jh.util.dto;

/**
 * Stands in for the web component's share description that a page hands over.
 */
public class ShareInfoDto {
	private String ShareSquareUrl;
	private String ShareUrl;
	private String ShareTitle;
	private String ShareContent;
	private String Message;
	private String ActionName;
	private String ImgUrl;
	private int SourceType;

	public String getShareSquareUrl() {
		return ShareSquareUrl;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public String getShareTitle() {
		return ShareTitle;
	}

	public String getShareContent() {
		return ShareContent;
	}

	public String getMessage() {
		return Message;
	}

	public String getActionName() {
		return ActionName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public int getSourceType() {
		return SourceType;
	}
}
