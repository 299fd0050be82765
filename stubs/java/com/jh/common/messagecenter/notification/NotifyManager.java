package com.jh.common.messagecenter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;

/**
 * Message-centre stand-in: shows a message as a system notification that opens the given screen.
 */
public class NotifyManager {
	private static final NotifyManager manager = new NotifyManager();

	public static NotifyManager getManager() {
		return manager;
	}

	public void notifyMessageToActivity(String ticker, int icon, String title, String content, Intent intent,
			int notifyId, int requestCode, Object extra) {
		Context context = AppSystem.getInstance().getContext();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.createNotificationChannel(new NotificationChannel("messages", title,
				NotificationManager.IMPORTANCE_DEFAULT));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context, "messages").setSmallIcon(icon)
				.setTicker(ticker).setContentTitle(title).setContentText(content).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		notifications.notify(notifyId, notification);
	}
}
