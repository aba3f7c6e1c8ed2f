/*
 * Wraps the API 26 NotificationChannel constructor; NotificationHelper calls it only after
 * checking that version.
 */
package app.res;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
	 public static NotificationChannel createChannel(String channelId, CharSequence channelName,
			int importance) {
		return new NotificationChannel(channelId, channelName, importance);
	}
}
