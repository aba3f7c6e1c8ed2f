/*
 * Holds forty-six public static int keys in two runs. The first, layoutA through layoutCapG,
 * covers every value from 0x7f0a000f to 0x7f0a002f. The second starts at layoutCapH with
 * 0x7f0a0281. The class is abstract and has no methods, so its fields are read statically.
 */
package v;

public abstract class LayoutIds {
    /**
     * The first run ends at layoutCapG = 0x7f0a002f, one below ViewIds.viewIdA = 0x7f0a0030, so
     * the two classes use adjacent values without overlap.
     */
    public static int layoutA = 0x7f0a000f; 
    public static int layoutB = 0x7f0a0010; 
    public static int layoutC = 0x7f0a0011; 
    public static int layoutD = 0x7f0a0012; 
    public static int layoutE = 0x7f0a0013; 
    public static int layoutF = 0x7f0a0014; 
    public static int layoutG = 0x7f0a0015; 
    public static int layoutH = 0x7f0a0016; 
    public static int layoutI = 0x7f0a0017; 
    public static int layoutJ = 0x7f0a0018; 
    public static int layoutK = 0x7f0a0019; 
    public static int layoutL = 0x7f0a001a; 
    public static int layoutM = 0x7f0a001b; 
    public static int layoutN = 0x7f0a001c; 
    public static int layoutO = 0x7f0a001d; 
    public static int layoutP = 0x7f0a001e; 
    public static int layoutQ = 0x7f0a001f; 
    public static int layoutR = 0x7f0a0020; 
    public static int layoutS = 0x7f0a0021; 
    public static int layoutT = 0x7f0a0022; 
    public static int layoutU = 0x7f0a0023; 
    public static int layoutV = 0x7f0a0024; 
    public static int layoutW = 0x7f0a0025; 
    public static int layoutX = 0x7f0a0026; 
    public static int layoutY = 0x7f0a0027; 
    public static int layoutZ = 0x7f0a0028; 
    public static int layoutCapA = 0x7f0a0029; 
    public static int layoutCapB = 0x7f0a002a; 
    public static int layoutCapC = 0x7f0a002b; 
    public static int layoutCapD = 0x7f0a002c; 
    public static int layoutCapE = 0x7f0a002d; 
    public static int layoutCapF = 0x7f0a002e; 
    public static int layoutCapG = 0x7f0a002f; 
    /**
     * A new run starts here, 0x252 above layoutCapG, and the ViewIds values viewIdA through
     * viewIdZ fall in that gap.
     */
    public static int layoutCapH = 0x7f0a0281; 
    public static int layoutCapI = 0x7f0a0282; 
    public static int layoutCapJ = 0x7f0a0283; 
    public static int layoutCapK = 0x7f0a0284; 
    public static int layoutCapL = 0x7f0a0285; 
    public static int layoutCapM = 0x7f0a0286; 
    public static int layoutCapN = 0x7f0a0287; 
    public static int layoutCapO = 0x7f0a0288; 
    public static int layoutCapP = 0x7f0a0289; 
    public static int layoutCapQ = 0x7f0a028a; 
    /**
     * layoutCapQ is 0x7f0a028a and layoutCapR is 0x7f0a028d, so 0x28b and 0x28c are skipped in
     * this class.
     */
    public static int layoutCapR = 0x7f0a028d; 
    public static int layoutCapS = 0x7f0a028e; 
    public static int layoutCapT = 0x7f0a028f; 
}
