/*
 * Read-only reply to a review: reply text, display time string, and the replier's name and id.
 */
package com.pelmedor.business.vo;

/**
 * 评论的回复
 */
public class MyReplays {
	private String Details;
	private String ShowTime;
	private String ReplyerName;
	private String ReplyerId;

	public String getDetails() {
		return Details;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public String getReplyerName() {
		return ReplyerName;
	}

	public String getReplyerId() {
		return ReplyerId;
	}
}
