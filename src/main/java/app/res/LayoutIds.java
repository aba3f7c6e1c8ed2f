/*
 * One fixed literal followed by ten fields copied from R at class initialization. None is final,
 * so a reassignment anywhere changes what every later reader gets.
 */
package app.res;

import com.dalbeza.lakshmimantra.R;

public abstract class LayoutIds {
    public static int layoutA = 2130903042;
    /**
     * Each value below is captured once, when this class first initializes.
     */
    public static int activityPlayer = R.layout.activity_player;
    public static int dialogMusic = R.layout.dialog_music;
    public static int dialogOptions = R.layout.dialog_options;
    public static int dialogAction = R.layout.dialog_action;
    public static int dialogPermissionDenied = R.layout.dialog_permission_denied;
    public static int dialogPhoneState = R.layout.dialog_phone_state;
    public static int dialogFirstRun = R.layout.dialog_first_run;
    public static int activityMain = R.layout.activity_main;
    public static int activityInfo = R.layout.activity_info;
    public static int activityCrash = R.layout.activity_crash;
}
