/*
 * Eleven public static int fields set to fixed literals. They are not final, so they are not
 * compile-time constants and any code may reassign them.
 */
package app.res;

public abstract class AttrIds {
    public static int attrA = 2130771982;
    public static int attrB = 2130771983;
    public static int attrC = 2130771984;
    public static int attrD = 2130772001;
    public static int attrE = 2130772018;
    public static int attrF = 2130772020;
    public static int attrG = 2130772021;
    public static int attrH = 2130772022;
    public static int attrI = 2130772023;
    public static int attrJ = 2130772025;
    public static int attrK = 2130772026;
}
