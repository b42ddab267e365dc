package com.obvizo.v2.core.notifications.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obvizo.v2.GBApplication;

/**
 * The app's notification channels.
 */
public class NotificationUtils {

	/**
	 * Creates the channel if the system does not have it yet. The media player's channel
	 * ("media_channel") makes no sound: its notification holds the player's controls.
	 */
	public static void checkNotificationChannels(String channelId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationManager manager = (NotificationManager) GBApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null && manager.getNotificationChannel(channelId) == null) {
			int importance = "media_channel".equals(channelId) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
			manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
		}
	}
}
