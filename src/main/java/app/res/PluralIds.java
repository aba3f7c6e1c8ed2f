/*
 * Four int fields holding fixed literals; none is final.
 */
package app.res;

public abstract class PluralIds {
    public static int pluralA = 2132017442;
    public static int pluralB = 2132017443;
    public static int pluralC = 2132017444;
    public static int pluralD = 2132017445;
}
