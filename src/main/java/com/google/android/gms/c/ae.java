/*
 * Updates, in place, the integral fields of the object given to the constructor by running one
 * long fixed sequence of AND, OR, XOR and complement steps over them. The class keeps only that
 * reference, so any other code holding the same object sees the changes, and a second call starts
 * from the values the first one left. Each step reads whatever a field holds at that moment, so
 * many fields serve as scratch values that are written, read back and written again, and the order
 * of the steps fixes the result. A field updated as f = expr ^ f keeps its old bits folded into
 * the new value, while a plain assignment discards them.
 */
package com.google.android.gms.c;

/**
 * Implements the two-array method of t but acts only on the held object; it has no state of its
 * own beyond that reference.
 */
final class ae implements t {
    /**
     * The one object that every step of the method reads and writes; being final, it stays bound
     * to the object given at construction.
     */
    final s a;

    /**
     * Stores the reference as given, with no check and no copy; a null argument is accepted here
     * and fails with NullPointerException only at the first field access inside the method.
     */
    ae(s state) {
        this.a = state;
    }

    // Mixes the shared state fields through a fixed sequence of bitwise operations; the arguments are not used.
    @Override
    public void a(byte[] input, byte[] output) {
        // In this code x ^ -1 is the bitwise complement ~x (two's complement), so the next step is
        // ci & ~aF. Four-bit example: aD=0110 and aF=1100 give aF=1010; with ci=0111 the next step
        // gives 0111 & 0101 = 0101.
        this.a.aF = this.a.aD ^ this.a.aF;
        this.a.aF = this.a.ci & (this.a.aF ^ -1);
        this.a.aF = this.a.bK ^ this.a.aF;
        // F takes the scratch value built in aF, folded into its old bits. aF, bK and aD are
        // reassigned right after, so their earlier values have to be consumed by the three steps
        // above first.
        this.a.F = this.a.aF ^ this.a.F;
        this.a.aF = this.a.p | this.a.F;
        this.a.bK = this.a.al | this.a.F;
        this.a.aD = this.a.F & this.a.al;
        // aD at this point holds F & al from the step above, so s becomes N & F & al.
        this.a.s = this.a.N & this.a.aD;
        this.a.bZ = this.a.al ^ this.a.F;
        this.a.bX = this.a.N & (this.a.bZ ^ -1);
        this.a.bX = this.a.bK ^ this.a.bX;
        // The pair reduces to bZ & ~N, because x ^ (x & y) clears the bits of x that y also has.
        // Example: bZ=1100, N=1010 gives N & bZ=1000, then 1000 ^ 1100 = 0100, which equals 1100 &
        // 0101.
        this.a.W = this.a.N & this.a.bZ;
        this.a.W = this.a.bZ ^ this.a.W;
        // ce gets N & ~bZ, the value bX held before it was XORed with bK; it has to be computed
        // again because bX no longer holds it.
        this.a.ce = this.a.N & (this.a.bZ ^ -1);
        this.a.aR = this.a.bZ ^ this.a.N;
        // ag here and cB further down both start as N & ~F, while cw, bK and bZ each start from N
        // & F; each then goes its own way through the step that follows it.
        this.a.ag = this.a.N & (this.a.F ^ -1);
        this.a.cw = this.a.N & this.a.F;
        this.a.cw = this.a.bK ^ this.a.cw;
        // bK is reused: its old value al | F has already been folded into cw. aD still holds F &
        // al at this point and is used here before it is overwritten with F & p.
        this.a.bK = this.a.N & this.a.F;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.aD = this.a.F & this.a.p;
        // cx is al & ~F and cz is then cx | F, which equals al | F. Example: al=1010, F=1100 gives
        // cx=0010 and cz=1110.
        this.a.cx = this.a.al & (this.a.F ^ -1);
        this.a.cy = this.a.N & (this.a.cx ^ -1);
        this.a.cz = this.a.cx | this.a.F;
        this.a.cA = this.a.N & this.a.cz;
        this.a.cA = this.a.cx ^ this.a.cA;
        // bR folds in cz before cz is narrowed to N & cz, so bR gets al | F and not the masked
        // value.
        this.a.bR = this.a.cz ^ this.a.bR;
        this.a.cz = this.a.N & this.a.cz;
        this.a.cz = this.a.bZ ^ this.a.cz;
        // cx is narrowed to N & ~cx only after its old value has been read into cy, cz and cA.
        this.a.cx = this.a.N & (this.a.cx ^ -1);
        this.a.bZ = this.a.N & this.a.F;
        this.a.bZ = this.a.al ^ this.a.bZ;
        this.a.cB = this.a.N & (this.a.F ^ -1);
        // cC is F & ~al, and the next step's F & ~cC then equals F & al. Example: F=1100, al=1010
        // gives cC=0100, ~cC=1011, and F & ~cC=1000, the same as F & al.
        this.a.cC = this.a.F & (this.a.al ^ -1);
        this.a.cD = this.a.F & (this.a.cC ^ -1);
        this.a.cy = this.a.cD ^ this.a.cy;
        this.a.aH = this.a.cD ^ this.a.aH;
        // The pair gives cC ^ (N & ~cC), which equals cC | N, since the XOR only adds bits of N
        // that lie outside cC. Example: cC=0100, N=1010 gives 1010 ^ 0100 = 1110.
        this.a.cD = this.a.N & (this.a.cC ^ -1);
        this.a.cD = this.a.cC ^ this.a.cD;
        this.a.cB = this.a.cC ^ this.a.cB;
        this.a.cE = this.a.N & (this.a.cC ^ -1);
        this.a.cE = this.a.F ^ this.a.cE;
        this.a.cF = this.a.cC ^ this.a.N;
        // bP folds in y. y itself is updated only near the end of the method, so this step reads
        // the value y had on entry.
        this.a.bP = this.a.y ^ this.a.bP;
        this.a.cG = this.a.bP & this.a.bT;
        this.a.cG = this.a.ak ^ this.a.cG;
        // cG becomes co ^ (O & ~(ak ^ (bP & bT))), which is then folded into bd, and bd in turn
        // into L.
        this.a.cG = this.a.O & (this.a.cG ^ -1);
        this.a.cG = this.a.co ^ this.a.cG;
        this.a.bd = this.a.cG ^ this.a.bd;
        this.a.L = this.a.bd ^ this.a.L;
        this.a.bq = this.a.bP ^ this.a.bq;
        this.a.bq = this.a.O & (this.a.bq ^ -1);
        this.a.bq = this.a.az ^ this.a.bq;
        // Writing the complement first, (G ^ -1) & bq, gives the same result as bq & ~G.
        this.a.bq = (this.a.G ^ -1) & this.a.bq;
        this.a.z = this.a.bP ^ this.a.z;
        this.a.aZ = this.a.z ^ this.a.aZ;
        this.a.bq = this.a.aZ ^ this.a.bq;
        this.a.aL = this.a.bq ^ this.a.aL;
        // this.a.a is a field named a on the held object, not this class's own field a. It is
        // narrowed to the bits that bz does not have and then feeds cn here, t and at later on. bz
        // is updated much further down, so this reads its entry value.
        this.a.a = this.a.a & (this.a.bz ^ -1);
        this.a.cn = this.a.a ^ this.a.cn;
        this.a.bf = this.a.cn ^ this.a.bf;
        this.a.bf = this.a.ax & (this.a.bf ^ -1);
        this.a.bf = this.a.q ^ this.a.bf;
        // First of two updates to Q; every read of Q until the second update sees this value.
        this.a.Q = this.a.bf ^ this.a.Q;
        // bf is reused as bW ^ Q, and that value is not read again until it enters ck further
        // down.
        this.a.bf = this.a.bW ^ this.a.Q;
        this.a.aC = this.a.Q & (this.a.aC ^ -1);
        this.a.bL = this.a.Q & this.a.bL;
        this.a.bL = this.a.bV ^ this.a.bL;
        // The pattern A & ~x, or A & x, masks each Q-derived term with A before it is combined,
        // and bu | x then widens some of the results; here bL gets A & ~(bV ^ (Q & bL)).
        this.a.bL = this.a.A & (this.a.bL ^ -1);
        this.a.bV = this.a.Q & (this.a.I ^ -1);
        this.a.bV = this.a.n ^ this.a.bV;
        this.a.bV = this.a.A & this.a.bV;
        this.a.n = this.a.Q & this.a.Y;
        this.a.n = this.a.ah ^ this.a.n;
        this.a.bO = this.a.Q & this.a.bO;
        this.a.bO = this.a.A & this.a.bO;
        this.a.bO = this.a.aC ^ this.a.bO;
        // bO ends as bu | (aC ^ (A & Q & bO)), where aC already holds Q & ~aC from above.
        this.a.bO = this.a.bu | this.a.bO;
        this.a.aA = this.a.Q & this.a.aA;
        this.a.aA = this.a.bI ^ this.a.aA;
        this.a.B = this.a.Q & this.a.B;
        this.a.B = this.a.A & (this.a.B ^ -1);
        this.a.cj = this.a.Q & (this.a.cj ^ -1);
        this.a.cj = this.a.bW ^ this.a.cj;
        this.a.cj = this.a.A & (this.a.cj ^ -1);
        this.a.cj = this.a.aA ^ this.a.cj;
        this.a.cj = this.a.bu | this.a.cj;
        this.a.aa = this.a.Q & (this.a.aa ^ -1);
        this.a.aa = this.a.bH ^ this.a.aa;
        this.a.bL = this.a.aa ^ this.a.bL;
        // cj collects two branches, the bL chain masked by A and the bu-widened chain, and its
        // result is folded into h next.
        this.a.cj = this.a.bL ^ this.a.cj;
        this.a.h = this.a.cj ^ this.a.h;
        // With h updated, these steps build the basic mixes of h and L. Example: h=1100, L=1010
        // gives cj = h & ~L = 0100, bL = L | h = 1110, aa = bL & ~L = 0100, bH = h & L = 1000, aA
        // = L & ~h = 0010. aa ends equal to cj.
        this.a.aD = this.a.h & (this.a.aD ^ -1);
        this.a.cj = this.a.h & (this.a.L ^ -1);
        this.a.bL = this.a.L | this.a.h;
        this.a.aa = this.a.bL & (this.a.L ^ -1);
        this.a.bH = this.a.h & this.a.L;
        this.a.aA = this.a.L & (this.a.h ^ -1);
        this.a.aB = this.a.Q & this.a.aB;
        this.a.aB = this.a.bc ^ this.a.aB;
        this.a.bV = this.a.aB ^ this.a.bV;
        this.a.bV = this.a.bu | this.a.bV;
        this.a.bg = this.a.Q & (this.a.bg ^ -1);
        this.a.bg = this.a.bm ^ this.a.bg;
        this.a.bg = this.a.A & this.a.bg;
        this.a.bg = this.a.n ^ this.a.bg;
        this.a.bV = this.a.bg ^ this.a.bV;
        // V takes the bV chain folded into its old value, and aH, which holds al & ~F ^ ... from
        // the F block, is then masked to V & ~aH.
        this.a.V = this.a.bV ^ this.a.V;
        this.a.aH = this.a.V & (this.a.aH ^ -1);
        this.a.ck = this.a.Q & this.a.ck;
        this.a.ck = this.a.J ^ this.a.ck;
        this.a.ck = this.a.A & this.a.ck;
        this.a.ck = this.a.bf ^ this.a.ck;
        this.a.bM = this.a.Q & (this.a.bM ^ -1);
        this.a.bM = this.a.bo ^ this.a.bM;
        this.a.av = this.a.Q & (this.a.av ^ -1);
        this.a.av = this.a.ar ^ this.a.av;
        this.a.av = this.a.A & (this.a.av ^ -1);
        this.a.av = this.a.bM ^ this.a.av;
        this.a.av = (this.a.bu ^ -1) & this.a.av;
        this.a.av = this.a.ck ^ this.a.av;
        // cf folds in the av chain, and av is reused at once as cf | bE; it is not read again
        // until bR is folded into it much further on.
        this.a.cf = this.a.av ^ this.a.cf;
        this.a.av = this.a.cf | this.a.bE;
        this.a.d = this.a.d & (this.a.Q ^ -1);
        this.a.d = this.a.bI ^ this.a.d;
        this.a.B = this.a.d ^ this.a.B;
        this.a.bO = this.a.B ^ this.a.bO;
        // v takes the bO chain; its only later read here is as part of cj = v & ~D.
        this.a.v = this.a.bO ^ this.a.v;
        // this.a.t is a field of the held object. The steps give t = bB ^ (bn & ~(t & ~a)), where
        // a is the value narrowed above, before M is updated from it.
        this.a.t = this.a.t & (this.a.a ^ -1);
        this.a.t = this.a.bn & (this.a.t ^ -1);
        this.a.t = this.a.bB ^ this.a.t;
        this.a.by = this.a.t ^ this.a.by;
        // First of two updates to M. Most of the steps that follow mask or combine other fields
        // with this value until M is updated again near the end of the bn block.
        this.a.M = this.a.by ^ this.a.M;
        this.a.by = this.a.M & (this.a.ao ^ -1);
        this.a.by = this.a.R ^ this.a.by;
        // t and by split one value by ac: t keeps the bits outside ac and by becomes ac | by, so
        // between them they cover both sides of that mask.
        this.a.t = this.a.by & (this.a.ac ^ -1);
        this.a.by = this.a.ac | this.a.by;
        this.a.bB = this.a.cb ^ this.a.M;
        this.a.bO = this.a.bB & (this.a.ac ^ -1);
        this.a.bh = this.a.bB ^ this.a.bh;
        this.a.B = this.a.bv ^ this.a.M;
        this.a.B = this.a.B & (this.a.ac ^ -1);
        this.a.d = this.a.M & this.a.ci;
        this.a.d = this.a.R ^ this.a.d;
        // aK is ORed with M, so its old bits survive, and then r is XORed in; r is overwritten
        // only a few steps later, after this read.
        this.a.aK = this.a.aK | this.a.M;
        this.a.aK = this.a.r ^ this.a.aK;
        this.a.bN = this.a.M | this.a.bN;
        this.a.bN = this.a.ba ^ this.a.bN;
        this.a.bN = this.a.bC | this.a.bN;
        // ba reads af before af is overwritten further down, so it uses af's entry value.
        this.a.ba = this.a.af ^ this.a.M;
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.ba = this.a.M & (this.a.ci ^ -1);
        this.a.ba = this.a.cb ^ this.a.ba;
        this.a.aM = this.a.aM | this.a.M;
        this.a.aM = this.a.aS ^ this.a.aM;
        this.a.r = this.a.aq | this.a.M;
        this.a.r = this.a.bC | this.a.r;
        // bI = M & R feeds ck as bI & ~ac; bI keeps this value until it is reused for the j block.
        this.a.bI = this.a.M & this.a.R;
        this.a.ck = this.a.bI & (this.a.ac ^ -1);
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.E ^ this.a.bM;
        this.a.bO = this.a.bM ^ this.a.bO;
        this.a.bM = this.a.M & (this.a.aN ^ -1);
        this.a.bM = this.a.R ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.ay | this.a.t;
        this.a.bQ = this.a.M & this.a.bQ;
        this.a.bQ = this.a.bw ^ this.a.bQ;
        this.a.bM = this.a.bD & (this.a.M ^ -1);
        this.a.bM = this.a.aO ^ this.a.bM;
        this.a.bM = this.a.bM & (this.a.bC ^ -1);
        this.a.bM = this.a.bj ^ this.a.bM;
        // bM is built through bD, aO, bC and bj and masked to ae & ~x before aW is folded in; the
        // result updates bi.
        this.a.bM = this.a.ae & (this.a.bM ^ -1);
        this.a.bM = this.a.aW ^ this.a.bM;
        this.a.bi = this.a.bM ^ this.a.bi;
        // M & E is computed again because bM was overwritten in between; it holds the same value
        // as the earlier bM = M & E.
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.bM & (this.a.ac ^ -1);
        this.a.aW = this.a.M & (this.a.E ^ -1);
        this.a.aW = this.a.R ^ this.a.aW;
        this.a.aW = this.a.aW & (this.a.ac ^ -1);
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.aW = this.a.aW & (this.a.ay ^ -1);
        this.a.aW = this.a.d ^ this.a.aW;
        // aW ends as U | (d ^ ...), so any bit set in U is set in aW whatever the chain above
        // produced.
        this.a.aW = this.a.U | this.a.aW;
        this.a.d = this.a.M & this.a.bw;
        this.a.r = this.a.d ^ this.a.r;
        this.a.r = this.a.ae & this.a.r;
        this.a.d = this.a.M & (this.a.ci ^ -1);
        this.a.d = this.a.bJ ^ this.a.d;
        // ba is reused as ac | d and is not read again until it is folded into ck further down; d
        // keeps M & ~ci ^ bJ for a later use.
        this.a.ba = this.a.ac | this.a.d;
        this.a.bM = this.a.d ^ this.a.bM;
        this.a.bU = this.a.bU | this.a.M;
        this.a.bU = this.a.aJ ^ this.a.bU;
        this.a.bU = this.a.bU & (this.a.bC ^ -1);
        this.a.bU = this.a.aK ^ this.a.bU;
        this.a.aK = this.a.M & this.a.ci;
        this.a.aK = this.a.bJ ^ this.a.aK;
        this.a.B = this.a.aK ^ this.a.B;
        this.a.B = this.a.ay | this.a.B;
        this.a.B = this.a.bO ^ this.a.B;
        // B is a chain ending in B | U; like aW it comes out with U's bits set, and it stays
        // unread until by is folded into it.
        this.a.B = this.a.B | this.a.U;
        this.a.bO = this.a.M & this.a.cb;
        this.a.bO = this.a.bJ ^ this.a.bO;
        this.a.an = this.a.M & this.a.an;
        this.a.an = this.a.as ^ this.a.an;
        this.a.bN = this.a.an ^ this.a.bN;
        this.a.an = this.a.M & (this.a.bJ ^ -1);
        this.a.an = this.a.cb ^ this.a.an;
        // an is reused as cb ^ (M & ~bJ) and feeds both bS and ck; its earlier value (as ^ (M &
        // an)) has already gone into bN.
        this.a.bS = this.a.an ^ this.a.bS;
        this.a.ck = this.a.an ^ this.a.ck;
        this.a.ck = this.a.ck & (this.a.ay ^ -1);
        this.a.af = this.a.af | this.a.M;
        this.a.af = this.a.as ^ this.a.af;
        this.a.af = this.a.bC | this.a.af;
        this.a.af = this.a.aM ^ this.a.af;
        this.a.af = this.a.ae & this.a.af;
        this.a.af = this.a.bN ^ this.a.af;
        // Z takes the af chain; af is then reused for M & E ^ aN, which is read into aN before aN
        // itself is overwritten.
        this.a.Z = this.a.af ^ this.a.Z;
        this.a.af = this.a.M & this.a.E;
        this.a.af = this.a.aN ^ this.a.af;
        this.a.aN = this.a.ac & (this.a.af ^ -1);
        this.a.aN = this.a.an ^ this.a.aN;
        this.a.aN = this.a.aN & (this.a.ay ^ -1);
        this.a.aN = this.a.bM ^ this.a.aN;
        // aN ends as U | (...), and it keeps that value until bv is folded into it further down.
        this.a.aN = this.a.U | this.a.aN;
        this.a.af = this.a.ac | this.a.af;
        this.a.af = this.a.bI ^ this.a.af;
        this.a.af = this.a.ay | this.a.af;
        this.a.af = this.a.bS ^ this.a.af;
        this.a.af = this.a.af & (this.a.U ^ -1);
        this.a.bS = this.a.M & (this.a.ao ^ -1);
        this.a.bS = this.a.ac | this.a.bS;
        this.a.bS = this.a.bO ^ this.a.bS;
        this.a.t = this.a.bS ^ this.a.t;
        this.a.aW = this.a.t ^ this.a.aW;
        // j takes the t/aW chain. The steps after it build mixes of j and bE, and bS and bI both
        // get bE & ~j.
        this.a.j = this.a.aW ^ this.a.j;
        this.a.aW = this.a.j ^ this.a.bE;
        this.a.t = this.a.aW & (this.a.al ^ -1);
        this.a.bS = this.a.bE & (this.a.j ^ -1);
        this.a.bO = this.a.bS & this.a.al;
        this.a.bI = this.a.bE & (this.a.j ^ -1);
        // The pair reduces to j & ~bE. Example: j=1100, bE=1010 gives bE & j=1000, then 1000 ^
        // 1100 = 0100.
        this.a.bM = this.a.bE & this.a.j;
        this.a.bM = this.a.j ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.aL & (this.a.t ^ -1);
        this.a.bD = this.a.M & (this.a.bD ^ -1);
        this.a.bD = this.a.bw ^ this.a.bD;
        this.a.bD = this.a.bC | this.a.bD;
        this.a.bD = this.a.bQ ^ this.a.bD;
        this.a.bD = this.a.ae & (this.a.bD ^ -1);
        this.a.bD = this.a.bU ^ this.a.bD;
        // ad takes the bD chain. The steps below mask the N/F/al mixes from the start of the
        // method with ad and then with V and aL.
        this.a.ad = this.a.bD ^ this.a.ad;
        this.a.bK = this.a.bK & this.a.ad;
        this.a.bK = this.a.bX ^ this.a.bK;
        this.a.bK = this.a.V & (this.a.bK ^ -1);
        this.a.cx = this.a.ad | this.a.cx;
        this.a.cx = this.a.bX ^ this.a.cx;
        this.a.aH = this.a.cx ^ this.a.aH;
        this.a.ag = this.a.ag & (this.a.ad ^ -1);
        this.a.ag = this.a.bR ^ this.a.ag;
        this.a.ag = this.a.V & this.a.ag;
        this.a.cx = this.a.cy & this.a.ad;
        this.a.cx = this.a.ce ^ this.a.cx;
        this.a.bK = this.a.cx ^ this.a.bK;
        this.a.bK = this.a.aL & (this.a.bK ^ -1);
        this.a.bK = this.a.aH ^ this.a.bK;
        // aI takes the bK chain; it is not changed again in this method and is read later as a
        // mask in the y block.
        this.a.aI = this.a.bK ^ this.a.aI;
        this.a.bK = this.a.ad & this.a.bR;
        this.a.bK = this.a.al ^ this.a.bK;
        this.a.cF = this.a.ad & (this.a.cF ^ -1);
        this.a.cF = this.a.i ^ this.a.cF;
        this.a.cF = this.a.V & (this.a.cF ^ -1);
        this.a.cC = this.a.cC & this.a.ad;
        this.a.cC = this.a.cA ^ this.a.cC;
        this.a.cC = this.a.V & (this.a.cC ^ -1);
        this.a.cC = this.a.bK ^ this.a.cC;
        this.a.bK = this.a.cB & this.a.ad;
        this.a.bK = this.a.cD ^ this.a.bK;
        this.a.bK = this.a.V & this.a.bK;
        this.a.cD = this.a.ad | this.a.al;
        this.a.cD = this.a.aR ^ this.a.cD;
        this.a.cA = this.a.ad & (this.a.aR ^ -1);
        this.a.cA = this.a.bZ ^ this.a.cA;
        this.a.cA = this.a.V & this.a.cA;
        this.a.cA = this.a.cD ^ this.a.cA;
        this.a.cE = this.a.cE & (this.a.ad ^ -1);
        this.a.cE = this.a.bR ^ this.a.cE;
        this.a.cy = this.a.ad & (this.a.cy ^ -1);
        this.a.cy = this.a.al ^ this.a.cy;
        this.a.cF = this.a.cy ^ this.a.cF;
        this.a.cF = this.a.aL & (this.a.cF ^ -1);
        this.a.cF = this.a.cA ^ this.a.cF;
        // cF ends as its chain XOR ae. It reads ae before ae is overwritten in the bn block, and
        // together with w it is the source of the cF/w mixes.
        this.a.cF = this.a.cF ^ this.a.ae;
        this.a.cw = this.a.ad & (this.a.cw ^ -1);
        this.a.cw = this.a.aR ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        this.a.s = this.a.s & this.a.ad;
        this.a.s = this.a.W ^ this.a.s;
        this.a.bK = this.a.s ^ this.a.bK;
        this.a.bK = this.a.aL & (this.a.bK ^ -1);
        this.a.bK = this.a.cC ^ this.a.bK;
        // k takes the bK chain and is not read again here.
        this.a.k = this.a.bK ^ this.a.k;
        this.a.cB = this.a.cB & this.a.ad;
        this.a.cB = this.a.cz ^ this.a.cB;
        this.a.cB = this.a.V & (this.a.cB ^ -1);
        this.a.cB = this.a.cE ^ this.a.cB;
        this.a.cB = this.a.aL & this.a.cB;
        this.a.cB = this.a.ag ^ this.a.cB;
        // bu is updated only here; reads of bu above (the OR widenings in the Q block) used its
        // entry value, and reads below use this one.
        this.a.bu = this.a.cB ^ this.a.bu;
        this.a.aS = this.a.M & (this.a.aS ^ -1);
        this.a.aS = this.a.aq ^ this.a.aS;
        this.a.aS = this.a.aS & (this.a.bC ^ -1);
        this.a.aq = this.a.M & (this.a.E ^ -1);
        this.a.aq = this.a.bJ ^ this.a.aq;
        this.a.aq = this.a.aq & this.a.ac;
        this.a.aq = this.a.bB ^ this.a.aq;
        this.a.bB = this.a.M & (this.a.ci ^ -1);
        this.a.bB = this.a.bv ^ this.a.bB;
        this.a.ba = this.a.bB ^ this.a.ba;
        this.a.ck = this.a.ba ^ this.a.ck;
        this.a.af = this.a.ck ^ this.a.af;
        // bz folds in af; the narrowing of a at the top of the method read bz's entry value, and
        // the bn block below reads this one.
        this.a.bz = this.a.af ^ this.a.bz;
        this.a.bv = this.a.M & this.a.bv;
        this.a.bv = this.a.E ^ this.a.bv;
        this.a.bv = this.a.ac | this.a.bv;
        this.a.bv = this.a.d ^ this.a.bv;
        this.a.bv = this.a.bv & (this.a.ay ^ -1);
        this.a.bv = this.a.aq ^ this.a.bv;
        this.a.aN = this.a.bv ^ this.a.aN;
        // br takes the aN chain; it is then used only in aN = br | H and bv = bY & ~br.
        this.a.br = this.a.aN ^ this.a.br;
        this.a.aN = this.a.br | this.a.H;
        this.a.bv = this.a.bY & (this.a.br ^ -1);
        this.a.ao = this.a.M & (this.a.ao ^ -1);
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.by = this.a.ao ^ this.a.by;
        this.a.by = this.a.ay | this.a.by;
        this.a.by = this.a.bh ^ this.a.by;
        this.a.B = this.a.by ^ this.a.B;
        // aj takes the B chain, and the steps below build its mixes with h, L, F and p before D is
        // updated.
        this.a.aj = this.a.B ^ this.a.aj;
        this.a.B = this.a.aj & (this.a.h ^ -1);
        this.a.by = this.a.aj & this.a.h;
        this.a.by = this.a.L ^ this.a.by;
        this.a.bh = this.a.aj & this.a.bH;
        this.a.ao = this.a.aj & this.a.h;
        this.a.ao = this.a.bL ^ this.a.ao;
        // bx = F & ~aj here, and cz = F & ~(aj & F) a few steps on, are the same value. Example:
        // F=0110, aj=1010 gives 0100 both ways.
        this.a.bx = this.a.F & (this.a.aj ^ -1);
        this.a.aq = this.a.aj & (this.a.p ^ -1);
        this.a.d = this.a.aj & this.a.aA;
        this.a.d = this.a.bH ^ this.a.d;
        this.a.af = this.a.aj & (this.a.h ^ -1);
        this.a.af = this.a.bH ^ this.a.af;
        this.a.ck = this.a.aj & (this.a.L ^ -1);
        this.a.ck = this.a.bL ^ this.a.ck;
        this.a.ba = this.a.aa ^ this.a.aj;
        // bB is aj | F and bJ is then bB & ~F, which equals aj & ~F. Example: aj=1010, F=0110
        // gives bB=1110 and bJ=1000.
        this.a.bB = this.a.aj | this.a.F;
        this.a.bJ = this.a.bB & (this.a.F ^ -1);
        this.a.cB = this.a.p | this.a.bB;
        this.a.ag = this.a.bB & (this.a.p ^ -1);
        this.a.cE = this.a.aj & this.a.F;
        this.a.cz = this.a.F & (this.a.cE ^ -1);
        this.a.bK = this.a.cz & (this.a.p ^ -1);
        this.a.cC = this.a.p | this.a.cz;
        this.a.s = this.a.bL ^ this.a.aj;
        this.a.W = this.a.aj & this.a.h;
        this.a.cw = this.a.aj ^ this.a.F;
        this.a.aR = this.a.aj & (this.a.bH ^ -1);
        this.a.aR = this.a.h ^ this.a.aR;
        this.a.aa = this.a.aj & (this.a.aa ^ -1);
        this.a.aa = this.a.L ^ this.a.aa;
        this.a.cA = this.a.aj & this.a.aA;
        this.a.cA = this.a.h ^ this.a.cA;
        // cy ends as aj & ~F & ~p, the bits of aj found in neither F nor p.
        this.a.cy = this.a.aj & (this.a.F ^ -1);
        this.a.cy = this.a.cy & (this.a.p ^ -1);
        this.a.bR = this.a.aj & this.a.cj;
        this.a.bR = this.a.bH ^ this.a.bR;
        this.a.cD = this.a.aj & this.a.h;
        this.a.cD = this.a.bH ^ this.a.cD;
        // bH is reused; its earlier value h & L has already been read into aa, bh, aR, bR and cD
        // above.
        this.a.bH = this.a.M & (this.a.E ^ -1);
        this.a.bH = this.a.bj ^ this.a.bH;
        this.a.aS = this.a.bH ^ this.a.aS;
        this.a.r = this.a.aS ^ this.a.r;
        // D takes the r chain. The mixes that follow are masked by ~D, then by ~ab, and some by T,
        // before being folded into c, cd and e.
        this.a.D = this.a.r ^ this.a.D;
        this.a.r = this.a.D & (this.a.h ^ -1);
        this.a.r = this.a.by ^ this.a.r;
        this.a.cA = this.a.cA & (this.a.D ^ -1);
        this.a.cA = this.a.s ^ this.a.cA;
        this.a.s = this.a.bh & (this.a.D ^ -1);
        this.a.s = this.a.L ^ this.a.s;
        this.a.s = this.a.s & (this.a.ab ^ -1);
        this.a.bR = this.a.bR & (this.a.D ^ -1);
        this.a.bR = this.a.W ^ this.a.bR;
        this.a.bL = this.a.bL | this.a.D;
        this.a.bL = this.a.ao ^ this.a.bL;
        this.a.bL = this.a.bL & (this.a.ab ^ -1);
        this.a.ao = this.a.cD & (this.a.D ^ -1);
        this.a.ao = this.a.aA ^ this.a.ao;
        this.a.ao = this.a.ao & (this.a.ab ^ -1);
        this.a.aA = this.a.cj & (this.a.D ^ -1);
        this.a.aA = this.a.cD ^ this.a.aA;
        this.a.aA = this.a.aA & (this.a.ab ^ -1);
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & (this.a.aA ^ -1);
        this.a.bR = this.a.D & (this.a.h ^ -1);
        this.a.bR = this.a.cj ^ this.a.bR;
        this.a.cj = this.a.d & (this.a.D ^ -1);
        this.a.cj = this.a.aa ^ this.a.cj;
        this.a.ao = this.a.cj ^ this.a.ao;
        this.a.ao = this.a.T & (this.a.ao ^ -1);
        this.a.cj = this.a.v & (this.a.D ^ -1);
        this.a.aa = this.a.D | this.a.ba;
        this.a.aa = this.a.aa & (this.a.ab ^ -1);
        this.a.ck = this.a.ck | this.a.D;
        this.a.ck = this.a.af ^ this.a.ck;
        this.a.ck = this.a.ab | this.a.ck;
        this.a.ck = this.a.r ^ this.a.ck;
        this.a.aA = this.a.ck ^ this.a.aA;
        // c takes the aA chain and is not read again in this method.
        this.a.c = this.a.aA ^ this.a.c;
        this.a.aA = this.a.D & this.a.B;
        this.a.aA = this.a.aA & (this.a.ab ^ -1);
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & (this.a.aA ^ -1);
        this.a.bR = this.a.aR & (this.a.D ^ -1);
        this.a.bR = this.a.by ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        // cd takes the ao chain; it is read again in the G block as the second operand of the G/cd
        // mixes.
        this.a.cd = this.a.ao ^ this.a.cd;
        this.a.bh = this.a.D & (this.a.bh ^ -1);
        this.a.bh = this.a.aR ^ this.a.bh;
        this.a.s = this.a.bh ^ this.a.s;
        this.a.ba = this.a.D & (this.a.ba ^ -1);
        this.a.ba = this.a.by ^ this.a.ba;
        this.a.bL = this.a.ba ^ this.a.bL;
        this.a.bL = this.a.T & (this.a.bL ^ -1);
        this.a.bL = this.a.s ^ this.a.bL;
        // e takes the bL chain and is read again as the partner of Y and A near the end.
        this.a.e = this.a.bL ^ this.a.e;
        this.a.B = this.a.D & this.a.B;
        this.a.B = this.a.d ^ this.a.B;
        this.a.B = this.a.ab | this.a.B;
        this.a.B = this.a.cA ^ this.a.B;
        this.a.aA = this.a.B ^ this.a.aA;
        // w takes the aA chain. The steps that follow mix it with cF. Example: cF=1100, w=1010
        // gives aA=1110, B=0110, cA=0100, d=1110, bL=0010, s=1000 and ba=1000, so d equals aA and
        // s equals ba.
        this.a.w = this.a.aA ^ this.a.w;
        this.a.aA = this.a.cF | this.a.w;
        this.a.B = this.a.cF ^ this.a.w;
        this.a.cA = this.a.cF & (this.a.w ^ -1);
        this.a.d = this.a.cA | this.a.w;
        this.a.bL = this.a.w & (this.a.cF ^ -1);
        this.a.s = this.a.w & (this.a.bL ^ -1);
        this.a.ba = this.a.w & this.a.cF;
        // at folds in the a narrowed at the top of the method, before a is reassigned in the S
        // block.
        this.a.at = this.a.a ^ this.a.at;
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bn & (this.a.bk ^ -1);
        this.a.bk = this.a.aQ ^ this.a.bk;
        this.a.aY = this.a.bk ^ this.a.aY;
        // S takes the aY chain. bk and aY next both get S & ~bC & ~bs, since the two steps apply
        // the same masks in turn.
        this.a.S = this.a.aY ^ this.a.S;
        this.a.aY = this.a.S & (this.a.bC ^ -1);
        this.a.bk = this.a.aY & (this.a.bs ^ -1);
        this.a.aY = this.a.aY & (this.a.bs ^ -1);
        // aQ = bC | S, and at then becomes aQ ^ (bs | aQ), which equals bs & ~aQ. Example:
        // aQ=1100, bs=1010 gives 1110 ^ 1100 = 0010.
        this.a.aQ = this.a.bC | this.a.S;
        this.a.at = this.a.bs | this.a.aQ;
        this.a.at = this.a.aQ ^ this.a.at;
        this.a.aE = this.a.at ^ this.a.aE;
        this.a.aE = this.a.K | this.a.aE;
        this.a.at = this.a.aQ & (this.a.bC ^ -1);
        this.a.at = this.a.bs | this.a.at;
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aY = this.a.ae & (this.a.aY ^ -1);
        this.a.aY = this.a.bC ^ this.a.aY;
        this.a.cg = this.a.aY ^ this.a.cg;
        // cg ends as be | (...), and aE is then masked to the bits outside be, so the two sit on
        // opposite sides of be.
        this.a.cg = this.a.be | this.a.cg;
        this.a.aY = this.a.bC & (this.a.S ^ -1);
        this.a.aV = this.a.aY ^ this.a.aV;
        this.a.aV = this.a.ae & this.a.aV;
        this.a.aE = this.a.aV ^ this.a.aE;
        this.a.aE = this.a.aE & (this.a.be ^ -1);
        this.a.aV = this.a.aY & (this.a.bs ^ -1);
        this.a.aV = this.a.aV & (this.a.ae ^ -1);
        this.a.aV = this.a.K | this.a.aV;
        this.a.aY = this.a.aY & (this.a.bs ^ -1);
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aX = this.a.aY ^ this.a.aX;
        this.a.aX = this.a.K | this.a.aX;
        // aY is reused as S ^ bC; its earlier values have already gone into aX and the be-masked
        // chains.
        this.a.aY = this.a.S ^ this.a.bC;
        this.a.a = this.a.bs | this.a.aY;
        this.a.a = this.a.aQ ^ this.a.a;
        this.a.by = this.a.ae & (this.a.a ^ -1);
        this.a.bk = this.a.aY ^ this.a.bk;
        this.a.bk = this.a.ae | this.a.bk;
        this.a.bh = this.a.S & this.a.bC;
        this.a.au = this.a.bh ^ this.a.au;
        this.a.au = this.a.K | this.a.au;
        this.a.aR = this.a.bh & (this.a.bs ^ -1);
        this.a.aR = this.a.aQ ^ this.a.aR;
        this.a.aR = this.a.K | this.a.aR;
        this.a.ao = this.a.bs | this.a.bh;
        this.a.ao = this.a.bh ^ this.a.ao;
        this.a.ch = this.a.ao ^ this.a.ch;
        this.a.ch = this.a.K | this.a.ch;
        this.a.ao = this.a.bh & this.a.ae;
        this.a.aa = this.a.bs | this.a.bh;
        this.a.aa = this.a.aY ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.aV = this.a.ao ^ this.a.aV;
        this.a.ao = this.a.bC & (this.a.bh ^ -1);
        this.a.aa = this.a.bs | this.a.ao;
        this.a.aa = this.a.ae & (this.a.aa ^ -1);
        this.a.bR = this.a.bs | this.a.ao;
        this.a.bR = this.a.aQ ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.aR = this.a.aa ^ this.a.aR;
        this.a.aR = this.a.aR & (this.a.be ^ -1);
        this.a.at = this.a.ao ^ this.a.at;
        this.a.ca = this.a.at ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        this.a.cg = this.a.au ^ this.a.cg;
        // x takes the cg chain. The steps below mask mixes of aj, F, bB and cE with x, then with h
        // and N, before they are folded into G and ac.
        this.a.x = this.a.cg ^ this.a.x;
        this.a.cg = this.a.bJ ^ this.a.x;
        this.a.au = this.a.p | this.a.cg;
        this.a.ca = this.a.cg & this.a.p;
        this.a.ca = this.a.cg ^ this.a.ca;
        this.a.ca = this.a.h & (this.a.ca ^ -1);
        this.a.cg = this.a.x & (this.a.cE ^ -1);
        this.a.cg = this.a.bB ^ this.a.cg;
        this.a.aq = this.a.cg ^ this.a.aq;
        this.a.aq = this.a.h & (this.a.aq ^ -1);
        this.a.ao = this.a.x & this.a.cw;
        this.a.ao = this.a.bB ^ this.a.ao;
        this.a.ao = this.a.p | this.a.ao;
        this.a.aa = this.a.x & (this.a.bB ^ -1);
        this.a.aa = this.a.bx ^ this.a.aa;
        this.a.au = this.a.aa ^ this.a.au;
        this.a.au = this.a.h & (this.a.au ^ -1);
        this.a.aa = this.a.x & this.a.aj;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.au = this.a.ao ^ this.a.au;
        this.a.au = this.a.N & this.a.au;
        this.a.ao = this.a.x & (this.a.cE ^ -1);
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.cy = this.a.ao ^ this.a.cy;
        this.a.aq = this.a.cy ^ this.a.aq;
        this.a.aq = this.a.N & this.a.aq;
        this.a.cy = this.a.x & this.a.aj;
        this.a.cy = this.a.F ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.h & this.a.bK;
        this.a.cy = this.a.x & (this.a.bB ^ -1);
        this.a.cy = this.a.bJ ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.N & (this.a.bK ^ -1);
        this.a.cw = this.a.x & (this.a.cw ^ -1);
        this.a.cw = this.a.cE ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        this.a.cw = this.a.x & this.a.bB;
        this.a.cw = this.a.cz ^ this.a.cw;
        this.a.cC = this.a.cw ^ this.a.cC;
        this.a.cC = this.a.h & this.a.cC;
        this.a.aF = this.a.cw ^ this.a.aF;
        this.a.aD = this.a.aF ^ this.a.aD;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.bK = this.a.bK ^ this.a.bs;
        this.a.aD = this.a.x & this.a.aj;
        this.a.aD = this.a.aj ^ this.a.aD;
        this.a.aD = this.a.aD & this.a.p;
        this.a.aD = this.a.h & (this.a.aD ^ -1);
        this.a.aD = this.a.ag ^ this.a.aD;
        this.a.ag = this.a.x & (this.a.bB ^ -1);
        this.a.ag = this.a.bB ^ this.a.ag;
        this.a.cB = this.a.ag ^ this.a.cB;
        this.a.cB = this.a.h & this.a.cB;
        this.a.cB = this.a.N & (this.a.cB ^ -1);
        this.a.cB = this.a.aD ^ this.a.cB;
        // G takes the cB chain. cB, aD and ag are then all set to G & ~cd.
        this.a.G = this.a.cB ^ this.a.G;
        this.a.cB = this.a.G & (this.a.cd ^ -1);
        this.a.aD = this.a.G & (this.a.cd ^ -1);
        this.a.ag = this.a.G & (this.a.cd ^ -1);
        // The pair reduces to cd & ~G. Example: G=1100, cd=1010 gives cd | G=1110, then 1110 ^
        // 1100 = 0010.
        this.a.bB = this.a.cd | this.a.G;
        this.a.bB = this.a.G ^ this.a.bB;
        this.a.aF = this.a.cd | this.a.G;
        this.a.cw = this.a.x & (this.a.aj ^ -1);
        this.a.cw = this.a.bJ ^ this.a.cw;
        this.a.bJ = this.a.cw ^ this.a.p;
        this.a.cC = this.a.bJ ^ this.a.cC;
        this.a.aq = this.a.cC ^ this.a.aq;
        // Y takes the aq chain. Example for the mixes with e: Y=1100, e=1010 gives aq = e | Y =
        // 1110, cC = 1000, bJ = 0110, cz = e & ~Y = 0010, cE = e & ~cz = 1000, cy = Y & ~e = 0100,
        // ao = e | cy = 1110.
        this.a.Y = this.a.aq ^ this.a.Y;
        this.a.aq = this.a.e | this.a.Y;
        this.a.cC = this.a.Y & this.a.e;
        this.a.bJ = this.a.Y ^ this.a.e;
        this.a.cz = this.a.e & (this.a.Y ^ -1);
        this.a.cE = this.a.e & (this.a.cz ^ -1);
        this.a.cy = this.a.Y & (this.a.e ^ -1);
        this.a.ao = this.a.e | this.a.cy;
        this.a.cw = this.a.p | this.a.cw;
        this.a.cw = this.a.cg ^ this.a.cw;
        this.a.ca = this.a.cw ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        // ac takes the au chain; the M-block reads of ac above used its entry value.
        this.a.ac = this.a.au ^ this.a.ac;
        this.a.at = this.a.ae | this.a.at;
        this.a.at = this.a.a ^ this.a.at;
        this.a.at = this.a.at & (this.a.K ^ -1);
        this.a.bh = this.a.ae | this.a.bh;
        this.a.ch = this.a.bh ^ this.a.ch;
        this.a.ch = this.a.be | this.a.ch;
        this.a.ch = this.a.aV ^ this.a.ch;
        // bn takes the ch chain. Most of the steps up to the y block mask fields with bn or ~bn,
        // and several compute bA & ~l several times over into aa, bR and r.
        this.a.bn = this.a.ch ^ this.a.bn;
        this.a.ch = this.a.bn & (this.a.bE ^ -1);
        this.a.aV = this.a.ch & (this.a.l ^ -1);
        this.a.aV = this.a.bn ^ this.a.aV;
        this.a.bh = this.a.cf | this.a.aV;
        this.a.bh = this.a.bn ^ this.a.bh;
        this.a.bh = this.a.P | this.a.bh;
        // ae and a both get ch & ~cf; each then follows a different path.
        this.a.ae = this.a.ch & (this.a.cf ^ -1);
        this.a.a = this.a.ch & (this.a.cf ^ -1);
        this.a.cc = this.a.bn & (this.a.cc ^ -1);
        this.a.cc = this.a.b ^ this.a.cc;
        this.a.b = this.a.bz & this.a.cc;
        this.a.au = this.a.bn | this.a.ap;
        this.a.au = this.a.au & (this.a.bz ^ -1);
        this.a.au = this.a.cc ^ this.a.au;
        this.a.cc = this.a.bE & (this.a.bn ^ -1);
        this.a.ca = this.a.cc & (this.a.l ^ -1);
        this.a.cw = this.a.ca & (this.a.cf ^ -1);
        this.a.ca = this.a.cf | this.a.ca;
        this.a.bA = this.a.bn | this.a.bA;
        this.a.bA = this.a.am ^ this.a.bA;
        this.a.b = this.a.bA ^ this.a.b;
        this.a.bA = this.a.bE | this.a.bn;
        this.a.cg = this.a.l | this.a.bA;
        this.a.bx = this.a.cf | this.a.bA;
        this.a.bx = this.a.bA ^ this.a.bx;
        this.a.aa = this.a.bA & (this.a.l ^ -1);
        this.a.aa = this.a.bE ^ this.a.aa;
        this.a.a = this.a.aa ^ this.a.a;
        this.a.a = this.a.P | this.a.a;
        this.a.aa = this.a.bA & (this.a.l ^ -1);
        this.a.bR = this.a.bA & (this.a.l ^ -1);
        this.a.aQ = this.a.bA & (this.a.bn ^ -1);
        this.a.ck = this.a.l | this.a.aQ;
        this.a.ck = this.a.ch ^ this.a.ck;
        this.a.r = this.a.bA & (this.a.l ^ -1);
        this.a.r = this.a.cf | this.a.r;
        this.a.cm = this.a.bn & this.a.cm;
        this.a.cm = this.a.bz & (this.a.cm ^ -1);
        this.a.af = this.a.bE & this.a.bn;
        this.a.cD = this.a.af & (this.a.l ^ -1);
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.W = this.a.cf | this.a.cD;
        this.a.cD = this.a.cD & this.a.cf;
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.cD = this.a.P | this.a.cD;
        this.a.aS = this.a.bn & (this.a.af ^ -1);
        this.a.bH = this.a.l | this.a.aS;
        this.a.bH = this.a.bA ^ this.a.bH;
        this.a.ca = this.a.bH ^ this.a.ca;
        this.a.bh = this.a.ca ^ this.a.bh;
        this.a.bR = this.a.aS ^ this.a.bR;
        this.a.av = this.a.bR ^ this.a.av;
        this.a.av = this.a.av & (this.a.P ^ -1);
        this.a.av = this.a.bx ^ this.a.av;
        this.a.av = this.a.bi & (this.a.av ^ -1);
        this.a.cw = this.a.af ^ this.a.cw;
        this.a.bx = this.a.af & (this.a.l ^ -1);
        this.a.bx = this.a.cc ^ this.a.bx;
        this.a.cc = this.a.l | this.a.bn;
        this.a.cc = this.a.bA ^ this.a.cc;
        this.a.cc = this.a.cf & (this.a.cc ^ -1);
        this.a.cc = this.a.bn ^ this.a.cc;
        this.a.cc = this.a.cc & (this.a.P ^ -1);
        this.a.g = this.a.g & (this.a.bn ^ -1);
        this.a.aw = this.a.bn & this.a.aw;
        this.a.aw = this.a.aU ^ this.a.aw;
        this.a.aw = this.a.bz & this.a.aw;
        this.a.aw = this.a.cu ^ this.a.aw;
        this.a.aw = this.a.cf | this.a.aw;
        this.a.aw = this.a.b ^ this.a.aw;
        // Second update of Q: it now folds in the aw chain. The steps below mix this new Q with e,
        // Y and cz, while the earlier Q reads used the first update.
        this.a.Q = this.a.aw ^ this.a.Q;
        this.a.aw = this.a.Q & (this.a.cE ^ -1);
        this.a.aw = this.a.Y ^ this.a.aw;
        this.a.aw = this.a.bu | this.a.aw;
        this.a.b = this.a.Q & (this.a.cy ^ -1);
        this.a.cu = this.a.bE ^ this.a.bn;
        this.a.aU = this.a.cu & (this.a.l ^ -1);
        this.a.aU = this.a.af ^ this.a.aU;
        this.a.W = this.a.aU ^ this.a.W;
        this.a.cD = this.a.W ^ this.a.cD;
        this.a.cg = this.a.cu ^ this.a.cg;
        this.a.r = this.a.cg ^ this.a.r;
        this.a.a = this.a.r ^ this.a.a;
        this.a.av = this.a.a ^ this.a.av;
        // o takes the av chain. The steps below mask the cF/w mixes built after w was updated,
        // such as aA, B, cA, d and bL, with o.
        this.a.o = this.a.av ^ this.a.o;
        this.a.av = this.a.o & this.a.cF;
        this.a.av = this.a.cF ^ this.a.av;
        this.a.a = this.a.aA ^ this.a.o;
        this.a.r = this.a.o & this.a.cF;
        this.a.r = this.a.w ^ this.a.r;
        this.a.cg = this.a.o & this.a.bL;
        this.a.W = this.a.o & (this.a.cF ^ -1);
        this.a.W = this.a.cF ^ this.a.W;
        this.a.aU = this.a.o & this.a.w;
        this.a.aU = this.a.bL ^ this.a.aU;
        this.a.af = this.a.o & this.a.cA;
        this.a.af = this.a.d ^ this.a.af;
        this.a.d = this.a.o & this.a.d;
        this.a.d = this.a.ba ^ this.a.d;
        this.a.bA = this.a.o & (this.a.B ^ -1);
        this.a.bA = this.a.bL ^ this.a.bA;
        this.a.bR = this.a.o & (this.a.cF ^ -1);
        this.a.bR = this.a.w ^ this.a.bR;
        this.a.aS = this.a.o & (this.a.cF ^ -1);
        this.a.aS = this.a.cA ^ this.a.aS;
        this.a.ca = this.a.o & this.a.B;
        this.a.ca = this.a.B ^ this.a.ca;
        this.a.bH = this.a.o & (this.a.aA ^ -1);
        this.a.bH = this.a.ba ^ this.a.bH;
        this.a.ba = this.a.o & this.a.cF;
        this.a.ba = this.a.cA ^ this.a.ba;
        this.a.cA = this.a.cu & (this.a.l ^ -1);
        this.a.cA = this.a.ch ^ this.a.cA;
        this.a.ae = this.a.cA ^ this.a.ae;
        this.a.ae = this.a.ae & (this.a.P ^ -1);
        this.a.ae = this.a.bi & (this.a.ae ^ -1);
        this.a.cA = this.a.cf | this.a.cu;
        this.a.cA = this.a.aV ^ this.a.cA;
        this.a.cA = this.a.cA & (this.a.P ^ -1);
        this.a.cA = this.a.cw ^ this.a.cA;
        this.a.cA = this.a.bi & this.a.cA;
        this.a.cA = this.a.bh ^ this.a.cA;
        this.a.bb = this.a.cA ^ this.a.bb;
        this.a.aa = this.a.cu ^ this.a.aa;
        this.a.aa = this.a.cf | this.a.aa;
        this.a.aa = this.a.ck ^ this.a.aa;
        this.a.cc = this.a.aa ^ this.a.cc;
        this.a.ae = this.a.cc ^ this.a.ae;
        // K takes the ae chain; the reads of K in the S block above (the OR widenings) used its
        // entry value.
        this.a.K = this.a.ae ^ this.a.K;
        this.a.cq = this.a.cq & (this.a.bn ^ -1);
        this.a.aP = this.a.bn & this.a.aP;
        this.a.aP = this.a.bz & this.a.aP;
        this.a.bp = this.a.bn & (this.a.bp ^ -1);
        this.a.bp = this.a.cv ^ this.a.bp;
        this.a.bp = this.a.bz & this.a.bp;
        this.a.bp = this.a.g ^ this.a.bp;
        this.a.bp = this.a.cf | this.a.bp;
        this.a.cr = this.a.bn & this.a.cr;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.cr = this.a.bz & this.a.cr;
        this.a.cr = this.a.cq ^ this.a.cr;
        this.a.cr = this.a.cf | this.a.cr;
        this.a.cr = this.a.au ^ this.a.cr;
        // Second update of M, folding in the cr chain built from bn, bz and cf; no step after this
        // one reads M.
        this.a.M = this.a.cr ^ this.a.M;
        this.a.cr = this.a.cf | this.a.bn;
        this.a.cr = this.a.bx ^ this.a.cr;
        this.a.cr = this.a.P | this.a.cr;
        this.a.cs = this.a.bn & (this.a.cs ^ -1);
        this.a.cs = this.a.ai ^ this.a.cs;
        this.a.ai = this.a.l | this.a.bn;
        this.a.ai = this.a.cf | this.a.ai;
        this.a.ai = this.a.aQ ^ this.a.ai;
        this.a.cr = this.a.ai ^ this.a.cr;
        this.a.cr = this.a.bi & (this.a.cr ^ -1);
        this.a.cr = this.a.cD ^ this.a.cr;
        // ay takes the cr chain. The steps below mix ay with G and cd and then with y and aI.
        this.a.ay = this.a.cr ^ this.a.ay;
        this.a.cr = this.a.G | this.a.ay;
        this.a.cD = this.a.cd | this.a.cr;
        this.a.cr = this.a.cd | this.a.cr;
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.ai = this.a.ay ^ this.a.G;
        this.a.aQ = this.a.cd | this.a.ai;
        this.a.bx = this.a.ai & (this.a.cd ^ -1);
        this.a.au = this.a.ai ^ this.a.cd;
        this.a.cq = this.a.G & (this.a.ay ^ -1);
        this.a.aT = this.a.G & (this.a.cq ^ -1);
        this.a.aT = this.a.cd | this.a.aT;
        this.a.aT = this.a.cq ^ this.a.aT;
        this.a.cB = this.a.cq ^ this.a.cB;
        this.a.bx = this.a.cq ^ this.a.bx;
        this.a.g = this.a.ay & this.a.G;
        this.a.g = this.a.g ^ this.a.cd;
        this.a.cv = this.a.ay & (this.a.G ^ -1);
        this.a.ae = this.a.G | this.a.cv;
        this.a.aQ = this.a.ae ^ this.a.aQ;
        this.a.ae = this.a.ae & (this.a.cd ^ -1);
        this.a.ae = this.a.ay ^ this.a.ae;
        this.a.cc = this.a.cd | this.a.cv;
        this.a.cc = this.a.ai ^ this.a.cc;
        this.a.ai = this.a.cv & (this.a.cd ^ -1);
        this.a.ag = this.a.cv ^ this.a.ag;
        this.a.cp = this.a.bn & (this.a.cp ^ -1);
        this.a.cp = this.a.bY ^ this.a.cp;
        this.a.cp = this.a.bz & (this.a.cp ^ -1);
        this.a.cp = this.a.cs ^ this.a.cp;
        this.a.bp = this.a.cp ^ this.a.bp;
        // y is updated here, after its entry value was read into bP at the top; the steps below
        // mask the G/ay/cd mixes with y and aI.
        this.a.y = this.a.bp ^ this.a.y;
        this.a.cr = this.a.cr & (this.a.y ^ -1);
        this.a.cr = this.a.au ^ this.a.cr;
        this.a.bp = this.a.bB & this.a.y;
        this.a.bp = this.a.aF ^ this.a.bp;
        this.a.bp = this.a.aI & (this.a.bp ^ -1);
        this.a.ae = this.a.y | this.a.ae;
        this.a.aD = this.a.y & (this.a.aD ^ -1);
        this.a.aD = this.a.aQ ^ this.a.aD;
        this.a.bB = this.a.bB & this.a.y;
        this.a.bB = this.a.cD ^ this.a.bB;
        this.a.bp = this.a.bB ^ this.a.bp;
        this.a.bB = this.a.cq & (this.a.y ^ -1);
        this.a.bB = this.a.cq ^ this.a.bB;
        this.a.bB = this.a.aI & (this.a.bB ^ -1);
        this.a.bB = this.a.aD ^ this.a.bB;
        this.a.cc = this.a.y & (this.a.cc ^ -1);
        this.a.cc = this.a.au ^ this.a.cc;
        this.a.aF = this.a.y & (this.a.aF ^ -1);
        this.a.aF = this.a.bx ^ this.a.aF;
        this.a.aF = this.a.aI & (this.a.aF ^ -1);
        this.a.aF = this.a.ae ^ this.a.aF;
        this.a.cq = this.a.y & (this.a.cq ^ -1);
        this.a.cq = this.a.ay ^ this.a.cq;
        this.a.cq = this.a.aI & (this.a.cq ^ -1);
        this.a.cq = this.a.cr ^ this.a.cq;
        this.a.aT = this.a.aT ^ this.a.y;
        this.a.cr = this.a.y & (this.a.g ^ -1);
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.cr = this.a.cr & this.a.aI;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.g = this.a.y | this.a.g;
        this.a.g = this.a.au ^ this.a.g;
        this.a.g = this.a.aI & (this.a.g ^ -1);
        this.a.au = this.a.G | this.a.y;
        this.a.ag = this.a.ag & this.a.y;
        this.a.ag = this.a.cB ^ this.a.ag;
        this.a.ag = this.a.aI & (this.a.ag ^ -1);
        this.a.ag = this.a.cc ^ this.a.ag;
        this.a.cc = this.a.y & (this.a.G ^ -1);
        this.a.ai = this.a.ai & this.a.y;
        this.a.ai = this.a.G ^ this.a.ai;
        this.a.g = this.a.ai ^ this.a.g;
        this.a.ai = this.a.y & (this.a.G ^ -1);
        this.a.ct = this.a.bn & this.a.ct;
        this.a.ct = this.a.bG ^ this.a.ct;
        this.a.aP = this.a.ct ^ this.a.aP;
        this.a.aP = this.a.aP & (this.a.cf ^ -1);
        this.a.am = this.a.bn & (this.a.am ^ -1);
        this.a.am = this.a.cl ^ this.a.am;
        this.a.cm = this.a.am ^ this.a.cm;
        this.a.aP = this.a.cm ^ this.a.aP;
        // aP folds in S as updated in the S block; S is reassigned a little further down, so this
        // read has to come first.
        this.a.aP = this.a.aP ^ this.a.S;
        this.a.bs = this.a.S & (this.a.bs ^ -1);
        this.a.bs = this.a.aY ^ this.a.bs;
        this.a.bk = this.a.bs ^ this.a.bk;
        this.a.at = this.a.bk ^ this.a.at;
        this.a.aR = this.a.at ^ this.a.aR;
        // bl takes the aR chain. The steps below mix bl with j, bE and al, mask them with aL and
        // bi, and fold the results into E, O and m.
        this.a.bl = this.a.aR ^ this.a.bl;
        this.a.aR = this.a.j & (this.a.bl ^ -1);
        this.a.at = this.a.bE & this.a.aR;
        this.a.bk = this.a.bl & this.a.j;
        this.a.aY = this.a.bE & this.a.bk;
        this.a.aY = this.a.aR ^ this.a.aY;
        this.a.aY = this.a.al | this.a.aY;
        this.a.aR = this.a.j | this.a.bl;
        this.a.aR = this.a.bE & (this.a.aR ^ -1);
        this.a.aR = this.a.aR & this.a.al;
        this.a.aR = this.a.aW ^ this.a.aR;
        this.a.aW = this.a.bl & (this.a.j ^ -1);
        this.a.S = this.a.bE & this.a.aW;
        this.a.S = this.a.aW ^ this.a.S;
        this.a.S = this.a.S & this.a.al;
        this.a.at = this.a.aW ^ this.a.at;
        this.a.cm = this.a.al | this.a.at;
        this.a.at = this.a.at & this.a.al;
        this.a.aW = this.a.j | this.a.aW;
        this.a.am = this.a.bE & this.a.aW;
        this.a.am = this.a.bk ^ this.a.am;
        this.a.at = this.a.am ^ this.a.at;
        this.a.aW = this.a.aW ^ this.a.bE;
        this.a.aW = this.a.al & this.a.aW;
        this.a.aW = this.a.bM ^ this.a.aW;
        this.a.aW = this.a.aL & (this.a.aW ^ -1);
        this.a.bM = this.a.bl & (this.a.al ^ -1);
        this.a.bM = this.a.bS ^ this.a.bM;
        this.a.bM = this.a.aL & (this.a.bM ^ -1);
        this.a.bM = this.a.at ^ this.a.bM;
        this.a.bM = this.a.bM & (this.a.bi ^ -1);
        this.a.at = this.a.bl ^ this.a.j;
        this.a.bO = this.a.at ^ this.a.bO;
        this.a.bO = this.a.aL & this.a.bO;
        this.a.bO = this.a.aR ^ this.a.bO;
        this.a.aR = this.a.bE & (this.a.at ^ -1);
        this.a.aR = this.a.j ^ this.a.aR;
        this.a.bS = this.a.al | this.a.aR;
        this.a.aR = this.a.al | this.a.aR;
        this.a.am = this.a.bE & (this.a.at ^ -1);
        this.a.am = this.a.bl ^ this.a.am;
        this.a.aR = this.a.am ^ this.a.aR;
        this.a.aR = this.a.aL & (this.a.aR ^ -1);
        this.a.aR = this.a.cm ^ this.a.aR;
        this.a.aR = this.a.aR & (this.a.bi ^ -1);
        this.a.cm = this.a.bE & (this.a.at ^ -1);
        this.a.cm = this.a.al | this.a.cm;
        this.a.bk = this.a.bE & (this.a.bl ^ -1);
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bk ^ this.a.al;
        this.a.bI = this.a.bl ^ this.a.bI;
        this.a.aY = this.a.bI ^ this.a.aY;
        this.a.t = this.a.aY ^ this.a.t;
        this.a.aR = this.a.t ^ this.a.aR;
        // E takes the aR chain, and r is masked by the new E at once; the M-block reads of E above
        // used its entry value.
        this.a.E = this.a.aR ^ this.a.E;
        this.a.r = this.a.r & (this.a.E ^ -1);
        this.a.aR = this.a.aL & this.a.bI;
        this.a.aR = this.a.bk ^ this.a.aR;
        this.a.bM = this.a.aR ^ this.a.bM;
        // O takes the bM chain. The steps below mix O with y and G; t, aY, cB and aQ all start
        // from bits of O outside y or outside G.
        this.a.O = this.a.bM ^ this.a.O;
        this.a.bM = this.a.O ^ this.a.y;
        this.a.aR = this.a.G | this.a.O;
        this.a.aR = this.a.bM ^ this.a.aR;
        this.a.bk = this.a.O & (this.a.y ^ -1);
        this.a.t = this.a.bk & (this.a.G ^ -1);
        this.a.aY = this.a.bk & (this.a.G ^ -1);
        this.a.cl = this.a.y | this.a.bk;
        this.a.ct = this.a.cl & (this.a.G ^ -1);
        this.a.bG = this.a.cl & (this.a.G ^ -1);
        this.a.bG = this.a.y ^ this.a.bG;
        this.a.ai = this.a.bk ^ this.a.ai;
        this.a.cB = this.a.bk & (this.a.G ^ -1);
        this.a.cB = this.a.y ^ this.a.cB;
        this.a.aT = this.a.O | this.a.y;
        this.a.au = this.a.aT ^ this.a.au;
        this.a.aT = this.a.O & (this.a.G ^ -1);
        this.a.ae = this.a.y & (this.a.O ^ -1);
        this.a.aY = this.a.ae ^ this.a.aY;
        this.a.bx = this.a.y & (this.a.ae ^ -1);
        this.a.ct = this.a.bx ^ this.a.ct;
        this.a.aD = this.a.G | this.a.bx;
        this.a.aD = this.a.ae ^ this.a.aD;
        this.a.cD = this.a.ae & (this.a.G ^ -1);
        this.a.cD = this.a.cl ^ this.a.cD;
        this.a.cl = this.a.ae ^ this.a.G;
        this.a.aQ = this.a.O & (this.a.G ^ -1);
        this.a.aQ = this.a.O ^ this.a.aQ;
        this.a.cp = this.a.O & this.a.y;
        this.a.cp = this.a.cp & (this.a.G ^ -1);
        this.a.cp = this.a.bx ^ this.a.cp;
        this.a.bS = this.a.bI ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.cm = this.a.bI ^ this.a.cm;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS | this.a.bi;
        this.a.bS = this.a.bO ^ this.a.bS;
        // m takes the bS chain; bS is reused straight away for the bE & bl mix.
        this.a.m = this.a.bS ^ this.a.m;
        this.a.bS = this.a.bE & this.a.bl;
        this.a.bS = this.a.at ^ this.a.bS;
        this.a.at = this.a.al & this.a.bS;
        this.a.at = this.a.bI ^ this.a.at;
        this.a.aW = this.a.at ^ this.a.aW;
        this.a.bS = this.a.al & (this.a.bS ^ -1);
        this.a.bS = this.a.am ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.bS = this.a.S ^ this.a.bS;
        this.a.bS = this.a.bi | this.a.bS;
        this.a.bS = this.a.aW ^ this.a.bS;
        // A takes the bS chain. The steps below mix A with e, Y and the e/Y values from the Y
        // block (cz, cy, cE, bJ, aq), mask them with Q, and then with ~bu.
        this.a.A = this.a.bS ^ this.a.A;
        this.a.bS = this.a.A & this.a.e;
        this.a.bS = this.a.e ^ this.a.bS;
        this.a.bS = this.a.Q & (this.a.bS ^ -1);
        this.a.aW = this.a.A & this.a.cy;
        this.a.aW = this.a.e ^ this.a.aW;
        this.a.S = this.a.Q & (this.a.aW ^ -1);
        this.a.aW = this.a.Q & (this.a.aW ^ -1);
        this.a.am = this.a.e ^ this.a.A;
        this.a.am = this.a.Q & (this.a.am ^ -1);
        this.a.at = this.a.A & this.a.bJ;
        this.a.at = this.a.bJ ^ this.a.at;
        this.a.bI = this.a.Q & (this.a.A ^ -1);
        this.a.bO = this.a.A & this.a.e;
        this.a.bO = this.a.cE ^ this.a.bO;
        this.a.bO = this.a.Q & (this.a.bO ^ -1);
        this.a.cm = this.a.A & (this.a.cy ^ -1);
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.bI = this.a.cm ^ this.a.bI;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS & (this.a.bu ^ -1);
        this.a.cm = this.a.A & (this.a.e ^ -1);
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.cm = this.a.Q & this.a.cm;
        this.a.bx = this.a.A & this.a.cz;
        this.a.bx = this.a.cz ^ this.a.bx;
        this.a.cs = this.a.A & (this.a.cz ^ -1);
        this.a.cs = this.a.Y ^ this.a.cs;
        this.a.am = this.a.cs ^ this.a.am;
        this.a.am = this.a.am & (this.a.bu ^ -1);
        // aq still holds e | Y from the Y block, so this step keeps the bits of A outside e and Y
        // before masking with ~Q.
        this.a.aq = this.a.A & (this.a.aq ^ -1);
        this.a.aq = this.a.aq & (this.a.Q ^ -1);
        this.a.aq = this.a.bu | this.a.aq;
        this.a.aq = this.a.bI ^ this.a.aq;
        this.a.bI = this.a.A & this.a.Y;
        this.a.bI = this.a.cE ^ this.a.bI;
        this.a.bI = this.a.Q & (this.a.bI ^ -1);
        this.a.cs = this.a.A & this.a.e;
        this.a.cs = this.a.Q & (this.a.cs ^ -1);
        this.a.cs = this.a.at ^ this.a.cs;
        this.a.cs = this.a.cs & (this.a.bu ^ -1);
        this.a.cv = this.a.A & (this.a.cz ^ -1);
        this.a.cv = this.a.e ^ this.a.cv;
        this.a.b = this.a.cv ^ this.a.b;
        // aw takes b, which has just folded in A & ~cz ^ e; aw still holds bu | (Y ^ (Q & ~cE))
        // from the Q update, so this is the last write of the method.
        this.a.aw = this.a.b ^ this.a.aw;
    }
}
