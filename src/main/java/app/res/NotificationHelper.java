/*
 * Posts or clears one notification, id 0, built from the Ids classes; on API 26 and later it first
 * registers the low-importance channel the builder names. Tapping the notification reopens the
 * context's own class, and failures in either method are logged, not rethrown.
 */
package app.res;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class NotificationHelper {

	/**
	 * Its runtime class is the activity the notification opens, so it has to be an Activity
	 * subclass declared in the manifest.
	 */
	Context context;
	/**
	 * Static; showNotification and cancelNotifications assign it.
	 */
	private static NotificationManager notificationManager;

	public NotificationHelper(Context con) {
		context = con;
	}

	public void cancelNotifications() {
		try {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancel(0) removes the notification that showNotification posts; cancelAll then
			// clears any other notification this app has posted.
			notificationManager.cancel(0);
			notificationManager.cancelAll();
		} catch (Exception e) {
			Log.e("Notif", String.valueOf(e));
		}
	}

	public void showNotification() {
		try {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder gtaNotifBuilder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelId = "gta_channel_id";
				CharSequence channelName = "GTA Channel";
				int importance = NotificationManager.IMPORTANCE_LOW;
				ChannelApiGuard.check();
				NotificationChannel channel = NotificationChannelFactory.createChannel(channelId,
						channelName, importance);
				notificationManager.createNotificationChannel(channel);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelId = "gta_channel_id";
				BuilderApiGuard.check();
				gtaNotifBuilder = NotificationBuilderFactory.createBuilder(context, channelId)
						.setSmallIcon(DrawableIds.drawableLr)
						.setColor(context.getColor(ColorIds.colorA))
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ThemeIds.themeA))
						.setContentTitle(context.getString(StringIds.stringM))
						.setContentText(context.getString(StringIds.stringL))
						.setAutoCancel(true);
			} else {
				// Before API 26 there are no channels, so setPriority gives the low ranking that
				// the channel importance gives on newer systems.
				gtaNotifBuilder = new Notification.Builder(context)
						.setSmallIcon(DrawableIds.drawableLr)
						.setColor(
								ContextCompat.getColor(
										context, ColorIds.colorA))
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ThemeIds.themeA))
						.setContentTitle(context.getString(StringIds.stringM))
						.setContentText(context.getString(StringIds.stringL))
						.setPriority(Notification.PRIORITY_LOW)
						.setAutoCancel(true);
			}
			Class activityClass = context.getClass();
			Intent launchIntent = new Intent(context, activityClass);
			// With CLEAR_TOP and SINGLE_TOP, an existing instance in the task receives the intent
			// instead of a new one being stacked.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// From API 31 a PendingIntent must state its mutability, so each branch sets a flag;
			// FLAG_CANCEL_CURRENT replaces any earlier matching one.
			if (Build.VERSION.SDK_INT >= 31) {
				gtaNotifBuilder.setContentIntent(
						PendingIntent.getActivity(context, 0, launchIntent,
								PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE));
			} else {
				gtaNotifBuilder.setContentIntent(
						PendingIntent.getActivity(context, 0, launchIntent,
								PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
			// Reusing id 0 replaces an earlier notification rather than adding a second.
			notificationManager.notify(0, gtaNotifBuilder.build());
		} catch (Exception e) {
			Log.e("Notif", String.valueOf(e));
		}
	}

}
