package app.res;

/**
 * NotificationHelper uses drawableLr as the notification's small icon on both API branches, so
 * reassigning or removing it changes or breaks that notification.
 */
public abstract class DrawableIds {
    /**
     * Two naming series: drawableA to drawableI, and drawableLa to drawableLz. Every value in the
     * L series is lower than drawableA.
     */
    public static int drawableA = 2131231140;
    public static int drawableB = 2131231141;
    public static int drawableC = 2131231142;
    public static int drawableD = 2131231143;
    public static int drawableE = 2131231144;
    public static int drawableF = 2131231145;
    public static int drawableG = 2131231146;
    public static int drawableH = 2131231147;
    public static int drawableI = 2131231148;
    public static int drawableLa = 2131230854;
    public static int drawableLb = 2131230925;
    public static int drawableLc = 2131230926;
    public static int drawableLd = 2131230959;
    public static int drawableLe = 2131230960;
    public static int drawableLf = 2131230961;
    public static int drawableLg = 2131230962;
    public static int drawableLh = 2131230963;
    public static int drawableLi = 2131230964;
    public static int drawableLj = 2131230965;
    public static int drawableLk = 2131230966;
    public static int drawableLl = 2131230967;
    public static int drawableLm = 2131230968;
    public static int drawableLn = 2131230969;
    public static int drawableLo = 2131230970;
    public static int drawableLp = 2131230971;
    public static int drawableLq = 2131230972;
    public static int drawableLr = 2131231014;
    public static int drawableLs = 2131231031;
    public static int drawableLt = 2131231032;
    public static int drawableLu = 2131231034;
    public static int drawableLv = 2131231035;
    public static int drawableLw = 2131231136;
    public static int drawableLx = 2131231137;
    public static int drawableLy = 2131231138;
    public static int drawableLz = 2131231139;
}
