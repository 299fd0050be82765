package com.jh.common.org;

/**
 * Replacement of the framework's app-owner reply: who owns the app (user or organisation).
 */
public class AppIdOwnerIdTypeDTO {

	private String OwnerId;
	/** 0个人，其他为组织 */
	private int OwnerType;

	public String getOwnerId() {
		return OwnerId;
	}

	public int getOwnerType() {
		return OwnerType;
	}
}
