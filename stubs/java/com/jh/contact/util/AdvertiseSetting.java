package com.jh.contact.util;

/**
 * Contact stand-in: the contact module's record of unread contact messages. No contact module is
 * here, so no user has any.
 */
public class AdvertiseSetting {
	private static final AdvertiseSetting instance = new AdvertiseSetting();

	public static AdvertiseSetting getInstance() {
		return instance;
	}

	public boolean hasNewMessage(String userId) {
		return false;
	}
}
