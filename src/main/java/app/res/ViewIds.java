package app.res;

/**
 * Holds only static int fields and is abstract, so it is never instantiated. The fields are not
 * final, so they are not compile-time constants: javac does not inline them, they cannot be switch
 * case labels, and an assignment anywhere changes what every later reader sees.
 */
public abstract class ViewIds {
    /**
     * Upper-case names come in pairs, a plain letter and the same letter with suffix 0 (viewIdA,
     * viewIdA0). Within each naming group the values rise with the letter, and no two fields in
     * this class share a value.
     */
    public static int viewIdA = 2131361959;
    public static int viewIdA0 = 2131362103;
    public static int viewIdB = 2131361960;
    public static int viewIdB0 = 2131362104;
    public static int viewIdC = 2131361962;
    public static int viewIdC0 = 2131362105;
    public static int viewIdD = 2131362038;
    public static int viewIdD0 = 2131362106;
    public static int viewIdE = 2131362055;
    public static int viewIdE0 = 2131362107;
    public static int viewIdF = 2131362056;
    public static int viewIdF0 = 2131362110;
    public static int viewIdG = 2131362057;
    public static int viewIdG0 = 2131362114;
    public static int viewIdH = 2131362058;
    public static int viewIdH0 = 2131362116;
    public static int viewIdI = 2131362059;
    public static int viewIdI0 = 2131362131;
    public static int viewIdJ = 2131362060;
    public static int viewIdJ0 = 2131362157;
    public static int viewIdK = 2131362061;
    public static int viewIdK0 = 2131362158;
    public static int viewIdL = 2131362062;
    public static int viewIdL0 = 2131362159;
    public static int viewIdM = 2131362063;
    public static int viewIdM0 = 2131362160;
    public static int viewIdN = 2131362064;
    public static int viewIdN0 = 2131362161;
    public static int viewIdO = 2131362065;
    public static int viewIdO0 = 2131362165;
    public static int viewIdP = 2131362066;
    public static int viewIdP0 = 2131362166;
    public static int viewIdQ = 2131362067;
    public static int viewIdQ0 = 2131362190;
    public static int viewIdR = 2131362068;
    public static int viewIdR0 = 2131362192;
    public static int viewIdS = 2131362069;
    public static int viewIdS0 = 2131362193;
    public static int viewIdT = 2131362070;
    public static int viewIdT0 = 2131362194;
    public static int viewIdU = 2131362071;
    public static int viewIdU0 = 2131362195;
    public static int viewIdV = 2131362072;
    public static int viewIdV0 = 2131362196;
    public static int viewIdW = 2131362073;
    public static int viewIdW0 = 2131362198;
    public static int viewIdX = 2131362074;
    public static int viewIdX0 = 2131362199;
    public static int viewIdY = 2131362075;
    public static int viewIdY0 = 2131362313;
    public static int viewIdZ = 2131362076;
    public static int viewIdZ0 = 2131362340;
    /**
     * Lower-case names come in triples: no suffix, 0 and 1. They are separate fields from the
     * upper-case letter, so viewIda differs from viewIdA, and a slip in case picks another value
     * with no compile error.
     */
    public static int viewIda = 2131361874;
    public static int viewIda0 = 2131362077;
    public static int viewIda1 = 2131362341;
    public static int viewIdb = 2131361919;
    public static int viewIdb0 = 2131362078;
    public static int viewIdb1 = 2131362342;
    public static int viewIdc = 2131361920;
    public static int viewIdc0 = 2131362079;
    public static int viewIdc1 = 2131362343;
    public static int viewIdd = 2131361921;
    public static int viewIdd0 = 2131362080;
    public static int viewIdd1 = 2131362345;
    public static int viewIde = 2131361930;
    public static int viewIde0 = 2131362081;
    public static int viewIde1 = 2131362346;
    public static int viewIdf = 2131361931;
    public static int viewIdf0 = 2131362082;
    public static int viewIdf1 = 2131362347;
    public static int viewIdg = 2131361932;
    public static int viewIdg0 = 2131362083;
    public static int viewIdg1 = 2131362348;
    public static int viewIdh = 2131361933;
    public static int viewIdh0 = 2131362084;
    public static int viewIdh1 = 2131362349;
    public static int viewIdi = 2131361934;
    public static int viewIdi0 = 2131362085;
    public static int viewIdi1 = 2131362350;
    public static int viewIdj = 2131361935;
    public static int viewIdj0 = 2131362086;
    public static int viewIdj1 = 2131362351;
    public static int viewIdk = 2131361936;
    public static int viewIdk0 = 2131362087;
    public static int viewIdk1 = 2131362352;
    public static int viewIdl = 2131361937;
    public static int viewIdl0 = 2131362088;
    public static int viewIdl1 = 2131362360;
    public static int viewIdm = 2131361938;
    public static int viewIdm0 = 2131362089;
    public static int viewIdm1 = 2131362384;
    public static int viewIdn = 2131361939;
    public static int viewIdn0 = 2131362090;
    public static int viewIdn1 = 2131362394;
    public static int viewIdo = 2131361940;
    public static int viewIdo0 = 2131362091;
    public static int viewIdo1 = 2131362430;
    public static int viewIdp = 2131361941;
    public static int viewIdp0 = 2131362092;
    public static int viewIdp1 = 2131362431;
    public static int viewIdq = 2131361942;
    public static int viewIdq0 = 2131362093;
    public static int viewIdq1 = 2131362484;
    public static int viewIdr = 2131361943;
    public static int viewIdr0 = 2131362094;
    public static int viewIdr1 = 2131362485;
    public static int viewIds = 2131361944;
    public static int viewIds0 = 2131362095;
    public static int viewIds1 = 2131362486;
    public static int viewIdt = 2131361945;
    public static int viewIdt0 = 2131362096;
    public static int viewIdt1 = 2131362487;
    public static int viewIdu = 2131361946;
    public static int viewIdu0 = 2131362097;
    public static int viewIdu1 = 2131362488;
    public static int viewIdv = 2131361949;
    public static int viewIdv0 = 2131362098;
    public static int viewIdv1 = 2131362490;
    public static int viewIdw = 2131361951;
    public static int viewIdw0 = 2131362099;
    public static int viewIdw1 = 2131362491;
    public static int viewIdx = 2131361952;
    public static int viewIdx0 = 2131362100;
    public static int viewIdx1 = 2131362492;
    public static int viewIdy = 2131361955;
    public static int viewIdy0 = 2131362101;
    public static int viewIdy1 = 2131362493;
    public static int viewIdz = 2131361957;
    public static int viewIdz0 = 2131362102;
    public static int viewIdz1 = 2131362494;
}
