/*
 * Read-only review of a commodity: reviewer name and avatar, text, chosen size, display time and
 * replies. isOpen has no setter and stays false unless it is filled from outside.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 商品评论；SubTime 为分页游标
 */
public class ReviewByCommodityVo {
	private String SubTime;
	private String Name;
	private String Details;
	private String Size;
	private String ShowTime;
	private String UserHead;
	private List<MyReplays> Replays;
	private boolean isOpen;

	public String getSubTime() {
		return SubTime;
	}

	public String getName() {
		return Name;
	}

	public String getDetails() {
		return Details;
	}

	public String getSize() {
		return Size;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public String getUserHead() {
		return UserHead;
	}

	public List<MyReplays> getReplays() {
		return Replays;
	}

	public boolean isOpen() {
		return isOpen;
	}
}
