/*
 * One int literal; NotificationHelper uses it as the notification colour.
 */
package app.res;

public abstract class ColorIds {
    public static int colorA = 2131099782;
}
