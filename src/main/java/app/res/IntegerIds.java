/*
 * Fourteen int fields holding fixed literals in an abstract class that cannot be instantiated. Not
 * being final, they are read at run time and any code can reassign them.
 */
package app.res;

public abstract class IntegerIds {
    public static int integerA = 2131558400;
    public static int integerB = 2131558401;
    public static int integerC = 2131558432;
    public static int integerD = 2131558433;
    public static int integerE = 2131558434;
    public static int integerF = 2131558456;
    public static int integerG = 2131558457;
    public static int integerH = 2131558458;
    public static int integerI = 2131558459;
    public static int integerJ = 2131558460;
    public static int integerK = 2131558461;
    public static int integerL = 2131558462;
    public static int integerM = 2131558463;
    public static int integerN = 2131558542;
}
