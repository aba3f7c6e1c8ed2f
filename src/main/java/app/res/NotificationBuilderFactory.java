/*
 * Wraps the API 26 channel-id Builder constructor; NotificationHelper calls it only after checking
 * that version.
 */
package app.res;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderFactory {
	
	public static Notification.Builder createBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}
}
