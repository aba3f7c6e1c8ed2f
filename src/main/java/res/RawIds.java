package res;

import com.dalbeza.lakshmimantra.R;

/**
 * Raw sound ids. mantra1 to mantra8 follow MPA's title order. Non-final, like the other id holders.
 */
public abstract class RawIds {
    public static int mantra1 = R.raw.mantra1;
    public static int mantra2 = R.raw.mantra2;
    public static int mantra3 = R.raw.mantra3;
    public static int mantra4 = R.raw.mantra4;
    public static int mantra5 = R.raw.mantra5;
    public static int mantra6 = R.raw.mantra6;
    public static int mantra7 = R.raw.mantra7;
    public static int mantra8 = R.raw.mantra8;
    public static int rain = R.raw.rain;
    public static int shruti = R.raw.shruti;
    public static int effectSound = R.raw.effect_sound;
    public static int extraSound = R.raw.extra_sound;
    public static int sideSound = R.raw.side_sound;
}
