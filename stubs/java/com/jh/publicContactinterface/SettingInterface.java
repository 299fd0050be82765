package com.jh.publicContactinterface;

/**
 * Contact stand-in: the contact module's notification settings per user.
 */
public interface SettingInterface {
	void setIsNotifyShow(String userId, boolean enable);

	void setIsNotifySound(String userId, boolean enable);

	void setIsNotifyVibrate(String userId, boolean enable);
}
