/*
 * Int fields in groups: nine literals, twenty-six more literals, then fields copied from R when
 * the class initializes. None is final, so any code may reassign them, and each read returns the
 * current value.
 */
package app.res;

import com.dalbeza.lakshmimantra.R;

public abstract class DrawableIds {
    /**
     * Nine literals, A through I, whose values rise by one per letter.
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
    /**
     * Twenty-six literals, La through Lz; unlike the first group, their values are not all
     * consecutive.
     */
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
    /**
     * NotificationHelper passes drawableLr as the small icon on both of its builder paths.
     */
    public static int drawableLr = 2131231014;
    public static int drawableLs = 2131231031;
    public static int drawableLt = 2131231032;
    public static int drawableLu = 2131231034;
    public static int drawableLv = 2131231035;
    public static int drawableLw = 2131231136;
    public static int drawableLx = 2131231137;
    public static int drawableLy = 2131231138;
    public static int drawableLz = 2131231139;
    /**
     * Thirteen numbered fields starting at 1; no array holds them here, so code that picks one by
     * number must map the number to a field itself.
     */
    public static int background1 = R.drawable.background1;
    public static int background2 = R.drawable.background2;
    public static int background3 = R.drawable.background3;
    public static int background4 = R.drawable.background4;
    public static int background5 = R.drawable.background5;
    public static int background6 = R.drawable.background6;
    public static int background7 = R.drawable.background7;
    public static int background8 = R.drawable.background8;
    public static int background9 = R.drawable.background9;
    public static int background10 = R.drawable.background10;
    public static int background11 = R.drawable.background11;
    public static int background12 = R.drawable.background12;
    public static int background13 = R.drawable.background13;
    /**
     * cycle1 to cycle7 and flower1 to flower7 below are two seven-member sets, numbered the same
     * way.
     */
    public static int cycle1 = R.drawable.cycle1;
    public static int cycle2 = R.drawable.cycle2;
    public static int cycle3 = R.drawable.cycle3;
    public static int cycle4 = R.drawable.cycle4;
    public static int cycle5 = R.drawable.cycle5;
    public static int cycle6 = R.drawable.cycle6;
    public static int cycle7 = R.drawable.cycle7;
    public static int flower1 = R.drawable.flower1;
    public static int flower2 = R.drawable.flower2;
    public static int flower3 = R.drawable.flower3;
    public static int flower4 = R.drawable.flower4;
    public static int flower5 = R.drawable.flower5;
    public static int flower6 = R.drawable.flower6;
    public static int flower7 = R.drawable.flower7;
    /**
     * The pairs below hold two values each, named for the two states of a switch: playing or
     * paused, on or off.
     */
    public static int playerPlaying = R.drawable.player_playing;
    public static int playerPaused = R.drawable.player_paused;
    public static int effectOn = R.drawable.effect_on;
    public static int effectOff = R.drawable.effect_off;
    public static int circleOn = R.drawable.circle_on;
    public static int circleOff = R.drawable.circle_off;
    /**
     * A single field copied from R like the others, not part of any numbered set.
     */
    public static int adPlaceholder = R.drawable.ad_placeholder;
}
