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

	public void setCommodityName(String commodityName) {
		this.CommodityName = commodityName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getSubTime() {
		return SubTime;
	}

	public void setSubTime(String subTime) {
		this.SubTime = subTime;
	}

	public List<String> getReplies() {
		return Replies;
	}

	public void setReplies(List<String> replies) {
		this.Replies = replies;
	}
}
