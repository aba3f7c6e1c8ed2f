/*
 * Fourteen fixed literals followed by eight fields copied from R when the class initializes. None
 * is final, so any code can reassign them.
 */
package app.res;

import com.dalbeza.lakshmimantra.R;

public abstract class StringIds {
    public static int stringA = 2131951644;
    public static int stringB = 2131951645;
    public static int stringC = 2131951649;
    public static int stringD = 2131951656;
    public static int stringE = 2131951661;
    public static int stringF = 2131951732;
    public static int stringG = 2131951880;
    public static int stringH = 2131951881;
    public static int stringI = 2131951882;
    public static int stringJ = 2131951883;
    public static int stringK = 2131951884;
    /**
     * NotificationHelper uses stringL as the notification text and stringM, below, as its title.
     */
    public static int stringL = 2131951897;
    public static int stringM = 2131951898;
    public static int stringN = 2131951910;
    /**
     * These eight values are captured once, at class initialization; later reads return the copy
     * held here.
     */
    public static int ringtoneMessage = R.string.ringtone_message;
    public static int alarmMessage = R.string.alarm_message;
    public static int contactMessage = R.string.contact_message;
    public static int notificationMessage = R.string.notification_message;
    public static int wallpaperMessage = R.string.wallpaper_message;
    public static int progressPlaceholder = R.string.progress_placeholder;
    public static int bannerAdUnit = R.string.banner_ad_unit;
    public static int interstitialAdUnit = R.string.interstitial_ad_unit;
}
