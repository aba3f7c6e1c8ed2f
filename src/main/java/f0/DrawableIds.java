/*
 * Holds one int key, 0x7f0a02d7, above every ViewIds and LayoutIds value.
 */
package f0;

public abstract class DrawableIds {
    public static int drawableA = 0x7f0a02d7; 
}
