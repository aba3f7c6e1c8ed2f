package app.res;

/**
 * Not final, so a reassignment changes every later read.
 */
public abstract class LayoutIds {
    public static int layoutA = 2130903042;
}
