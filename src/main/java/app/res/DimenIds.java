/*
 * Twelve int fields: eight fixed literals, then four copied from fields under R when the class
 * initializes. None is final, so code may reassign any of them later.
 */
package app.res;

import com.dalbeza.lakshmimantra.R;

public abstract class DimenIds {
    public static int dimenA = 2131165198;
    public static int dimenB = 2131165213;
    public static int dimenC = 2131165253;
    public static int dimenD = 2131165259;
    public static int dimenE = 2131165263;
    public static int dimenF = 2131165277;
    public static int dimenG = 2131165295;
    public static int dimenH = 2131165320;
    public static int buttonSize = R.dimen.button_size;
    public static int extraButtonSize = R.dimen.extra_button_size;
    public static int flowerButtonSize = R.dimen.flower_button_size;
    public static int layoutOffset = R.dimen.layout_offset;
}
