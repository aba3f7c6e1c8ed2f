/*
 * Holds thirty-two public static int keys that start with 0x7f0a and are listed in rising order,
 * with gaps between most neighbours. None of them equals a value in LayoutIds or DrawableIds,
 * although all three classes share the 0x7f0a high part.
 */
package app.res2;

public abstract class ViewIds {
    /**
     * The fields are not final, so an assignment anywhere in the program changes the value that
     * every later reader sees.
     */
    public static int viewIdA = 0x7f0a0030; 
    public static int viewIdB = 0x7f0a0031; 
    public static int viewIdC = 0x7f0a0032; 
    public static int viewIdD = 0x7f0a0035; 
    public static int viewIdE = 0x7f0a0036; 
    public static int viewIdF = 0x7f0a0038; 
    public static int viewIdG = 0x7f0a003c; 
    public static int viewIdH = 0x7f0a003e; 
    public static int viewIdI = 0x7f0a003f; 
    public static int viewIdJ = 0x7f0a0056; 
    public static int viewIdK = 0x7f0a00ab; 
    public static int viewIdL = 0x7f0a00c3; 
    public static int viewIdM = 0x7f0a00c4; 
    public static int viewIdN = 0x7f0a00ca; 
    public static int viewIdO = 0x7f0a00cb; 
    public static int viewIdP = 0x7f0a00d2; 
    /**
     * From here the values spread wider: viewIdQ at 0x7f0a014a sits 0x78 past viewIdP at
     * 0x7f0a00d2.
     */
    public static int viewIdQ = 0x7f0a014a; 
    public static int viewIdR = 0x7f0a01b2; 
    public static int viewIdS = 0x7f0a0203; 
    public static int viewIdT = 0x7f0a023f; 
    public static int viewIdU = 0x7f0a0240; 
    public static int viewIdV = 0x7f0a0241; 
    public static int viewIdW = 0x7f0a0252; 
    public static int viewIdX = 0x7f0a0260; 
    public static int viewIdY = 0x7f0a0263; 
    public static int viewIdZ = 0x7f0a0274; 
    public static int viewIdCapA = 0x7f0a0293; 
    public static int viewIdCapB = 0x7f0a0294; 
    public static int viewIdCapC = 0x7f0a02a2; 
    public static int viewIdCapD = 0x7f0a02a3; 
    public static int viewIdCapE = 0x7f0a02a4; 
    public static int viewIdCapF = 0x7f0a02a7; 
}
