package app.res;

import android.os.Build;

/**
 * NotificationHelper calls check() before it uses the channel-aware Notification.Builder constructor through
 * NotificationBuilderFactory. That API came with Android O (API 26); below it check() fails.
 */
public abstract class BuilderApiGuard {
	public static void check() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			throw new UnsupportedOperationException("Needs API 26, found " + Build.VERSION.SDK_INT);
		}
	}
}
