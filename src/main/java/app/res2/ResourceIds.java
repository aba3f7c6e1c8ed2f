/*
 * Holds eighteen public static int fields, each a fixed hexadecimal value with the high part
 * 0x7f0d, read by callers as lookup keys. The class is abstract and has no methods, so its fields
 * are only reached statically.
 */
package app.res2;

public abstract class ResourceIds {
    public static int resourceA = 0x7f0d0002; 
    public static int resourceB = 0x7f0d0004; 
    public static int resourceC = 0x7f0d0005; 
    public static int resourceD = 0x7f0d0007; 
    public static int resourceE = 0x7f0d000d; 
    public static int resourceF = 0x7f0d000e; 
    public static int resourceG = 0x7f0d000f; 
    public static int resourceH = 0x7f0d0010; 
    public static int resourceI = 0x7f0d0011; 
    public static int resourceJ = 0x7f0d0012; 
    public static int resourceK = 0x7f0d0013; 
    public static int resourceL = 0x7f0d0014; 
    public static int resourceM = 0x7f0d0015; 
    public static int resourceN = 0x7f0d0017; 
    public static int resourceO = 0x7f0d0018; 
    public static int resourceP = 0x7f0d0019; 
    public static int resourceQ = 0x7f0d001d; 
    /**
     * The values rise in order but skip numbers, as in the jump from resourceQ at 0x7f0d001d to
     * 0x7f0d0092 here.
     */
    public static int resourceR = 0x7f0d0092; 
}
