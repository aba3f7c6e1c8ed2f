/*
 * One int; NotificationHelper decodes it as the notification's large icon.
 */
package app.res;

public abstract class ThemeIds {
    public static int themeA = 2131755008;
}
