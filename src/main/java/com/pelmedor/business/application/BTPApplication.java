package com.pelmedor.business.application;

import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.MessageCenter;
import com.pelmedor.business.activity.startactivity.IFaceTheme;
import com.pelmedor.business.message.BTPMessageHandler;
import com.pelmedor.business.message.IMessageListener;

/**
 * The application: starts the app framework and holds the app-wide state (the located address,
 * the new-message flag and its listener, the face theme listener).
 */
public class BTPApplication extends Application {
	private static BTPApplication instance;
	/** The located province, or city when the province is unknown. */
	public static String currentAddress;
	/** Set when the contact module reports a new message. */
	public static boolean CommunicationFlagHasNewMessage;
	private IMessageListener messageListener;
	private IFaceTheme faceTheme;

	public static BTPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppSystem.getInstance().setContext(this);
		MessageCenter.getInstance().registerHandler(BTPMessageHandler.getInstance());
	}

	public void setMessageListener(IMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	/** Tells the listener that a new message has arrived. */
	public void hasNewMessage() {
		if (messageListener != null) {
			messageListener.hasNewMessage();
		}
	}

	public void setfaceTheme(IFaceTheme faceTheme) {
		this.faceTheme = faceTheme;
	}

	public void notifyThemeChanged(int theme) {
		if (faceTheme != null) {
			faceTheme.faceChange(theme);
		}
	}
}
