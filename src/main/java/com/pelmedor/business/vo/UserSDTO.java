/*
 * User profile: app id, user id, name, details, sex code and avatar URL, each with a getter and
 * setter. Sex is an int that defaults to 0, which the class comment maps to male, so an unset
 * profile reads as male.
 */
package com.pelmedor.business.vo;

/**
 * 用户信息：Sex 0 男，1 女
 */
public class UserSDTO {
	private String AppId;
	private String UserId;
	private String UserName;
	private String Details;
	private int Sex;
	private String PicUrl;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
}
