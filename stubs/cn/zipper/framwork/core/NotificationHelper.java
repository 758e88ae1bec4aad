// Stand-in for the cn.zipper.framwork framework: posts the app's single status-bar notification.
package cn.zipper.framwork.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationHelper {
	private static final int NOTIFICATION_ID = 1;

	private static NotificationManager getManager() {
		return (NotificationManager) ZContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelAll() {
		getManager().cancelAll();
	}

	/**
	 * Opens the activity that handles the intent.
	 */
	public static PendingIntent createPendingIntent(Intent intent) {
		return PendingIntent.getActivity(ZContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Note the order: text, then title, then ticker.
	 */
	public static Notification createNotification(String text, String title, String ticker, PendingIntent intent) {
		return new Notification.Builder(ZContext.getContext())
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentText(text)
				.setContentTitle(title)
				.setTicker(ticker)
				.setContentIntent(intent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.build();
	}

	/**
	 * Always the same id, so a new notification replaces the one before.
	 */
	public static void show(Notification notification) {
		getManager().notify(NOTIFICATION_ID, notification);
	}
}
