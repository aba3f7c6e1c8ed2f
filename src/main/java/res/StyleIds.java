package res;

import com.dalbeza.lakshmimantra.R;

/**
 * Dialog themes (dialogThemeApi36 from SDK 36) and the dialog window animations. Non-final, like the other id holders.
 */
public abstract class StyleIds {
    public static int dialogTheme = R.style.DialogTheme;
    public static int dialogThemeApi36 = R.style.DialogTheme_Api36;
    public static int dialogAnimation = R.style.DialogAnimation;
}
