/*
 * Holds a push message's type code, its text and the id of the item it concerns. The getters and
 * setters store values as given.
 */
package com.pelmedor.business.vo;

/**
 * 电商推送消息内容：Code 为 MessageContacts 中的消息类型，Id 为商品或订单 id
 */
public class BTPMessageDTO {
	private String Code;
	private String Content;
	private String Id;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
