/*
 * Locally stored message with code, content, read flag, related order id, user id and creation
 * time. All fields are strings, including flag and createtime, so the unread check against "0" is
 * a string comparison and the times are not Date values.
 */
package com.pelmedor.business.vo;

/**
 * 本地保存的消息（DbUtils）：flag "0" 为未读
 */
public class Msg {
	private String code;
	private String content;
	private String flag;
	private String orderid;
	private String userid;
	private String createtime;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
