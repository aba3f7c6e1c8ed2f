package res;

import com.dalbeza.lakshmimantra.R;

/**
 * Animation ids: the activity transitions and the control animations. Non-final, like the other id holders.
 */
public abstract class AnimIds {
    public static int openEnter = R.anim.open_enter;
    public static int openExit = R.anim.open_exit;
    public static int closeEnter = R.anim.close_enter;
    public static int closeExit = R.anim.close_exit;
    public static int controlsIn = R.anim.controls_in;
    public static int controlsOut = R.anim.controls_out;
    public static int pulse = R.anim.pulse;
    public static int tap = R.anim.tap;
    public static int bounce = R.anim.bounce;
    public static int shrink = R.anim.shrink;
    public static int effect = R.anim.effect;
}
