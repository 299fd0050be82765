/*
 * Read-only review written by the user: commodity name, text, submit time kept as a string, and
 * the replies as plain strings.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 我的一条评价及其回复
 */
public class MyCommentVo {
	private String CommodityName;
	/** 评价内容 */
	private String Content;
	private String SubTime;
	/** 商家回复 */
	private List<String> Replies;

	public String getCommodityName() {
		return CommodityName;
	}

	public String getContent() {
		return Content;
	}

	public String getSubTime() {
		return SubTime;
	}

	public List<String> getReplies() {
		return Replies;
	}
}
