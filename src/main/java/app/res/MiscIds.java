/*
 * A single int field holding a fixed literal; it is not final.
 */
package app.res;

public abstract class MiscIds {
    public static int miscA = 2131296256;
}
