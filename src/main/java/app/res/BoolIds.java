/*
 * Thirteen int fields with literal values, grouped in an abstract class that cannot be
 * instantiated. Being non-final, each read fetches the current value, and any code can reassign
 * it.
 */
package app.res;

public abstract class BoolIds {
    public static int boolA = 2131886081;
    public static int boolB = 2131886082;
    public static int boolC = 2131886083;
    public static int boolD = 2131886085;
    public static int boolE = 2131886086;
    public static int boolF = 2131886087;
    public static int boolG = 2131886088;
    public static int boolH = 2131886089;
    public static int boolI = 2131886090;
    public static int boolJ = 2131886091;
    public static int boolK = 2131886092;
    public static int boolL = 2131886094;
    public static int boolM = 2131886095;
}
