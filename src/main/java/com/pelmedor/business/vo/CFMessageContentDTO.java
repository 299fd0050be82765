/*
 * Crowdfunding status push content: an integer state, a Now time and a start time. The Date fields
 * are stored by reference, not copied.
 */
package com.pelmedor.business.vo;

import java.util.Date;

/**
 * 众筹状态推送的内容
 */
public class CFMessageContentDTO {
	private int State;
	private Date Now;
	private Date StartTime;

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public Date getNow() {
		return Now;
	}

	public void setNow(Date now) {
		Now = now;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}
}
