/*
 * Runs one fixed, branch-free round of bitwise logic over the fields of the object handed to the
 * constructor, rewriting many of them in place. The constructor only keeps that object, and each
 * call of a(...) walks the same straight-line sequence of and, or, xor and not steps in the same
 * order. Every step reads fields as they stand at that moment, including values rewritten a few
 * statements earlier, so the outcome depends on the field values at entry and on the exact
 * statement order. Results leave only through that object's fields; nothing is returned.
 */
package com.google.android.gms.c;

/**
 * Mixes the fields of the shared state with a fixed sequence of bitwise
 * operations. The byte array arguments are not read.
 */
final class y implements t {

    /**
     * Reference to the object whose fields a(...) reads and rewrites. It is final and set once, so
     * every call works on the same object, and any other holder of that reference sees the changes
     * after each call.
     */
    final s a;

    /**
     * Stores the argument as given, with no null check. A null argument is accepted here and only
     * fails, with a NullPointerException, at the first field access inside a(...).
     */
    y(s _state) {
        super();

        this.a = _state;
    }

    /**
     * Both array parameters may be null, since neither is dereferenced. And, or, xor and not on
     * integers cannot overflow or throw, so the only way this body can fail is a null in the field
     * a. Each call continues from the field values the previous call left.
     */
    @Override
    public void a(byte[] input, byte[] output) {
        // ce takes two xors in a row and ends as its entry value xor bq xor z. bq must still hold
        // its entry value here, because it is rebuilt a few steps below.
        this.a.ce ^= this.a.bq;
        this.a.ce ^= this.a.z;
        this.a.bS ^= this.a.ce;
        // br keeps only the bits also set in z and then mixes in bU. This must happen before bU is
        // replaced with b ^ ad just below; swapping the steps would xor in the new bU instead.
        this.a.br &= this.a.z;
        this.a.br ^= this.a.bU;
        this.a.bU = this.a.b ^ this.a.ad;
        this.a.ce = this.a.bU ^ this.a.N;
        // (N | bU) ^ bU equals N & ~bU, the bits of N outside bU. With N = 0b1100 and bU = 0b1010,
        // N | bU = 0b1110, and the xor gives 0b0100.
        this.a.bq = this.a.N | this.a.bU;
        this.a.bq ^= this.a.bU;
        this.a.av ^= this.a.bq;
        // bq is rebuilt from N | bU because the step above changed it. & ~al then clears every bit
        // set in al, so 0b1110 & ~0b0110 gives 0b1000.
        this.a.bq = this.a.N | this.a.bU;
        this.a.bq &= (~this.a.al);
        this.a.bq ^= this.a.bZ;
        this.a.bP ^= this.a.bq;
        // bq now acts as a running accumulator, with each step reading what the previous one left.
        // The final xor reads av just before av is replaced with b ^ r, so these steps cannot be
        // reordered.
        this.a.bq = this.a.b & (~this.a.N);
        this.a.bq ^= this.a.ad;
        this.a.bq = this.a.al | this.a.bq;
        this.a.bq ^= this.a.bI;
        this.a.bq = this.a.V | this.a.bq;
        this.a.bq ^= this.a.av;
        this.a.av = this.a.b ^ this.a.r;
        this.a.av &= this.a.z;
        this.a.av ^= this.a.bR;
        this.a.av = this.a.al & (~this.a.av);
        this.a.av ^= this.a.br;
        this.a.aV ^= this.a.av;
        // A absorbs the new aV, and aV and av are then rebuilt from the updated A. With Q = 0b0101
        // and A = 0b0011, aV = A & ~Q = 0b0010 and av = Q | A = 0b0111.
        this.a.A ^= this.a.aV;
        this.a.aV = this.a.A & (~this.a.Q);
        this.a.av = this.a.Q | this.a.A;
        // bR holds the bits common to ad and b. Both bI and bF start from it, and it keeps this
        // value until it is reshaped as ad & ~bR further down.
        this.a.bR = this.a.ad & this.a.b;
        this.a.bI = this.a.bR & this.a.al;
        this.a.bI ^= this.a.bL;
        this.a.bI = this.a.bI & (~this.a.V);
        this.a.bF ^= this.a.bR;
        this.a.as ^= this.a.bF;
        this.a.as = this.a.V | this.a.as;
        this.a.bF = this.a.bR & (~this.a.N);
        this.a.bF ^= this.a.bU;
        this.a.bF = this.a.al | this.a.bF;
        this.a.bF ^= this.a.ce;
        this.a.aH ^= this.a.bF;
        // The OR sets every bit of F in aH before the xor, so wherever F has a bit, the result
        // holds the inverse of au's bit there.
        this.a.aH = this.a.aH | this.a.F;
        this.a.aH ^= this.a.au;
        this.a.ag ^= this.a.aH;
        // aH and au keep the bits of Q and of A that are clear in the freshly updated ag, so they
        // must come after the xor into ag.
        this.a.aH = this.a.Q & (~this.a.ag);
        this.a.au = this.a.A & (~this.a.ag);
        this.a.bF = this.a.N | this.a.bR;
        this.a.bF ^= this.a.aN;
        // (bR & ~N) ^ bR equals bR & N. With bR = 0b1100 and N = 0b1010, bR & ~N = 0b0100, and the
        // xor gives 0b1000.
        this.a.aN = this.a.bR & (~this.a.N);
        this.a.aN ^= this.a.bR;
        this.a.bU = this.a.aN & (~this.a.al);
        this.a.bU ^= this.a.aL;
        this.a.bI ^= this.a.bU;
        this.a.bI = this.a.bI | this.a.F;
        this.a.bI ^= this.a.bq;
        this.a.ai ^= this.a.bI;
        // The new ai is now combined with g, M and o. This stretch builds the basic pairings of M
        // and ai: bits only in ai, bits only in M, M | ai, M & ai and M ^ ai. Each is masked with
        // g and o and fed into cf, bh and other fields.
        this.a.bI = this.a.g & this.a.ai;
        this.a.bq = this.a.g & (~this.a.ai);
        this.a.bq = this.a.bq & this.a.o;
        this.a.bq ^= this.a.ai;
        this.a.bh ^= this.a.ai;
        this.a.bU = this.a.ai & (~this.a.M);
        // aL and bU get the same value, g & bU, because aL reads bU before bU is overwritten with
        // that same result.
        this.a.aL = this.a.g & this.a.bU;
        this.a.bU = this.a.g & this.a.bU;
        this.a.bU ^= this.a.ai;
        this.a.cf ^= this.a.bU;
        this.a.bU = this.a.bU & (~this.a.o);
        this.a.bU ^= this.a.ai;
        this.a.bL = this.a.M & (~this.a.ai);
        this.a.bZ = this.a.g & this.a.bL;
        this.a.bZ ^= this.a.bL;
        this.a.bZ = this.a.bZ & (~this.a.o);
        // bL is narrowed to g & bL only after bZ has used the wider value. o & ~bL then keeps the
        // bits of o where g & bL is clear.
        this.a.bL = this.a.g & this.a.bL;
        this.a.bL = this.a.o & (~this.a.bL);
        this.a.bL ^= this.a.bh;
        this.a.bh = this.a.M | this.a.ai;
        this.a.bc = this.a.g & (~this.a.bh);
        this.a.bI ^= this.a.bh;
        this.a.bI = this.a.o & (~this.a.bI);
        // bh holds M | ai here, so bh & ~ai reduces to M & ~ai, the bits only in M.
        this.a.bC = this.a.bh & (~this.a.ai);
        this.a.bC = this.a.g & (~this.a.bC);
        this.a.bC ^= this.a.bh;
        this.a.bh = this.a.M & this.a.ai;
        this.a.aT = this.a.bh ^ this.a.g;
        this.a.aT = this.a.o | this.a.aT;
        this.a.be = this.a.ai & (~this.a.bh);
        this.a.bg = this.a.g & (~this.a.be);
        this.a.ao = this.a.bg & this.a.o;
        this.a.bg = this.a.o | this.a.bg;
        // bg and aO each fold in cd before cd is replaced by M ^ ai below. Moving either step
        // after that replacement would change its result.
        this.a.bg ^= this.a.cd;
        this.a.be = this.a.g & (~this.a.be);
        this.a.be ^= this.a.bh;
        this.a.aT ^= this.a.be;
        this.a.aO = this.a.bh ^ this.a.aO;
        this.a.aO = this.a.o & this.a.aO;
        this.a.aO ^= this.a.cd;
        this.a.cd = this.a.M ^ this.a.ai;
        this.a.bG = this.a.g & (~this.a.cd);
        this.a.bG ^= this.a.bh;
        this.a.bI ^= this.a.bG;
        // cd becomes M ^ ai ^ g, and ao then takes that value xored into what it held.
        this.a.cd ^= this.a.g;
        this.a.ao ^= this.a.cd;
        this.a.cb ^= this.a.aN;
        this.a.cb = this.a.V | this.a.cb;
        this.a.cb ^= this.a.bf;
        this.a.cb = this.a.cb & (~this.a.F);
        this.a.cb ^= this.a.bP;
        this.a.k ^= this.a.cb;
        // ad & ~bR, with bR = ad & b, reduces to ad & ~b. With ad = 0b1100 and b = 0b1010, bR =
        // 0b1000, and the result is 0b0100.
        this.a.bR = this.a.ad & (~this.a.bR);
        this.a.bR = this.a.N | this.a.bR;
        this.a.bR ^= this.a.bY;
        this.a.bY = this.a.al & (~this.a.bR);
        this.a.bY ^= this.a.ce;
        this.a.am ^= this.a.bY;
        this.a.bR = this.a.bR & (~this.a.al);
        this.a.bR ^= this.a.bF;
        this.a.as ^= this.a.bR;
        this.a.as = this.a.as & (~this.a.F);
        this.a.as ^= this.a.am;
        this.a.i ^= this.a.as;
        // The updated i is split against G. as and bP take i & ~G; am, bY and cb take i & G; bR
        // and bF take i & G & ~y; ce becomes i | G. Several of these start equal and diverge
        // later.
        this.a.as = this.a.i & (~this.a.G);
        this.a.am = this.a.i & this.a.G;
        this.a.bR = this.a.am & (~this.a.y);
        this.a.bF = this.a.am & (~this.a.y);
        this.a.bY = this.a.i & this.a.G;
        // i & ~G and G share no bits, so their xor equals i | G. With i = 0b1100 and G = 0b1010, i
        // & ~G = 0b0100, and the xor gives 0b1110.
        this.a.ce = this.a.i & (~this.a.G);
        this.a.ce ^= this.a.G;
        this.a.cb = this.a.i & this.a.G;
        this.a.bP = this.a.i & (~this.a.G);
        // bf takes the bits of j outside b. It enters bw here and ap further down, before bf
        // itself is rebuilt.
        this.a.bf = this.a.j & (~this.a.b);
        this.a.bw ^= this.a.bf;
        this.a.bw = this.a.bw & (~this.a.al);
        this.a.bw ^= this.a.br;
        this.a.bV ^= this.a.bw;
        this.a.E ^= this.a.bV;
        this.a.aL = this.a.E | this.a.aL;
        this.a.aL ^= this.a.bq;
        this.a.bC = this.a.E | this.a.bC;
        this.a.bC ^= this.a.be;
        this.a.bZ = this.a.E | this.a.bZ;
        this.a.bZ ^= this.a.aT;
        // The updated E is paired with a and ac. aT = a | E, be = a & ~E, br = a & E, aD = a & ~E,
        // ci = E & ~a and ao = a ^ E. Most results are then masked with ac.
        this.a.bN ^= this.a.E;
        this.a.aT = this.a.a | this.a.E;
        this.a.be = this.a.aT & (~this.a.E);
        this.a.bq = this.a.ac & (~this.a.be);
        this.a.bq ^= this.a.a;
        this.a.bV = this.a.ac & (~this.a.aT);
        this.a.bV ^= this.a.aT;
        this.a.bw = this.a.ac & (~this.a.aT);
        this.a.br = this.a.a & this.a.E;
        this.a.aN = this.a.ac & this.a.br;
        this.a.aN ^= this.a.a;
        this.a.cd = this.a.ac & this.a.br;
        this.a.bG = this.a.ac & this.a.br;
        this.a.bG ^= this.a.E;
        // bp, az, aJ, aS and ch all read aD while it still holds a & ~E. aD itself is overwritten
        // last for that reason.
        this.a.aD = this.a.a & (~this.a.E);
        this.a.bw ^= this.a.aD;
        this.a.bp = this.a.ac & this.a.aD;
        this.a.az = this.a.aD ^ this.a.ac;
        this.a.aJ = this.a.ac & this.a.aD;
        this.a.aJ ^= this.a.E;
        this.a.aS = this.a.ac & this.a.aD;
        this.a.ch = this.a.ac & this.a.aD;
        this.a.ch ^= this.a.br;
        this.a.aD = this.a.ac & this.a.aD;
        this.a.bh = this.a.bh & (~this.a.E);
        // bh is xored with bc while bc still holds g & ~(M | ai). bc is rewritten on the next
        // step.
        this.a.bh = this.a.bc ^ this.a.bh;
        this.a.bc = this.a.ac & this.a.E;
        this.a.bc ^= this.a.br;
        this.a.ci = this.a.E & (~this.a.a);
        this.a.bp = this.a.ci ^ this.a.bp;
        this.a.ci = this.a.ac & this.a.ci;
        this.a.bI = this.a.E | this.a.bI;
        this.a.bI ^= this.a.bL;
        this.a.bL = this.a.ac & this.a.E;
        this.a.bL ^= this.a.a;
        this.a.cf = this.a.cf & (~this.a.E);
        this.a.cf ^= this.a.aO;
        this.a.bg = this.a.bg & (~this.a.E);
        this.a.bg ^= this.a.ao;
        this.a.ao = this.a.a ^ this.a.E;
        this.a.aO = this.a.ac & (~this.a.ao);
        this.a.ci ^= this.a.ao;
        this.a.aS ^= this.a.ao;
        this.a.ao = this.a.ac & (~this.a.ao);
        this.a.ao ^= this.a.a;
        this.a.bU = this.a.bU & (~this.a.E);
        this.a.bU ^= this.a.aF;
        // bf flows through ap, bs and aR into O. On the way, aR is cut down to the bits of H
        // outside it. The four fields after O then take O's pairings with y.
        this.a.ap ^= this.a.bf;
        this.a.bs ^= this.a.ap;
        this.a.aR ^= this.a.bs;
        this.a.aR = this.a.H & (~this.a.aR);
        this.a.aR ^= this.a.n;
        this.a.O ^= this.a.aR;
        // aR and n get the same value, y & ~O, and bs and ap both get O | y. Each copy is reshaped
        // separately later.
        this.a.aR = this.a.y & (~this.a.O);
        this.a.n = this.a.y & (~this.a.O);
        this.a.bs = this.a.O | this.a.y;
        this.a.ap = this.a.O | this.a.y;
        // (r | b) ^ b equals r & ~b, the bits of r outside b. r still holds its entry value here,
        // because its own update comes much later.
        this.a.bf = this.a.r | this.a.b;
        this.a.bf ^= this.a.b;
        this.a.bf = this.a.bf & this.a.z;
        this.a.bf ^= this.a.ca;
        this.a.aM ^= this.a.bf;
        this.a.aM = this.a.H & (~this.a.aM);
        this.a.aM ^= this.a.bS;
        this.a.m ^= this.a.aM;
        // ba loses every bit set in c before its xor with bJ. c is updated later, so this step
        // reads c's entry value.
        this.a.ba = this.a.ba & (~this.a.c);
        this.a.ba ^= this.a.bJ;
        this.a.aC ^= this.a.ba;
        this.a.aC = this.a.ae | this.a.aC;
        this.a.aC ^= this.a.bu;
        this.a.L ^= this.a.aC;
        // With L updated, a run of fields are each replaced by L & themselves or L & ~themselves
        // and then xored with a partner. All of them read the new L, not its entry value.
        this.a.aq = this.a.L & this.a.aq;
        this.a.aq ^= this.a.s;
        this.a.aq = this.a.aq | this.a.aj;
        // s reads L & ax while ax still holds its entry value. ax is later replaced with the same
        // L & ax, so the two start alike but are xored with different partners.
        this.a.s = this.a.L & this.a.ax;
        this.a.s ^= this.a.an;
        this.a.s = this.a.bA | this.a.s;
        this.a.bK = this.a.L & this.a.bK;
        this.a.bK ^= this.a.aQ;
        this.a.aA = this.a.L & (~this.a.aA);
        this.a.aA ^= this.a.by;
        this.a.aw = this.a.L & this.a.aw;
        this.a.aw ^= this.a.ay;
        this.a.aw = this.a.aw | this.a.aj;
        // ay takes L & ~bo here, and bo takes the same L & ~bo further down, since bo is not
        // written in between. The two then part through aB and bD.
        this.a.ay = this.a.L & (~this.a.bo);
        this.a.ay ^= this.a.aB;
        this.a.s ^= this.a.ay;
        this.a.ax = this.a.L & this.a.ax;
        this.a.ax ^= this.a.bO;
        this.a.ax = this.a.bA | this.a.ax;
        this.a.bv = this.a.L & this.a.bv;
        this.a.bv ^= this.a.at;
        this.a.bv = this.a.bv & (~this.a.aj);
        this.a.aG = this.a.L & (~this.a.aG);
        this.a.aG ^= this.a.ar;
        this.a.aq ^= this.a.aG;
        // q absorbs aq, and aq at once becomes G & q from the new q. The steps below split q, G
        // and i much as i and G were split above.
        this.a.q ^= this.a.aq;
        this.a.aq = this.a.G & this.a.q;
        this.a.cb ^= this.a.aq;
        this.a.cb = this.a.y | this.a.cb;
        // G & ~aq, with aq = G & q, reduces to G & ~q. i & ~aG then keeps the bits of i outside
        // that set.
        this.a.aG = this.a.G & (~this.a.aq);
        this.a.aG = this.a.i & (~this.a.aG);
        this.a.aG ^= this.a.aq;
        this.a.ar = this.a.i & this.a.aq;
        this.a.at = this.a.i & this.a.q;
        this.a.bO = this.a.at & (~this.a.y);
        this.a.bO ^= this.a.ce;
        this.a.at = this.a.y | this.a.at;
        this.a.ay = this.a.G & (~this.a.q);
        this.a.ay = this.a.ay ^ this.a.i;
        this.a.bF ^= this.a.ay;
        this.a.bF = this.a.bF & (~this.a.a);
        this.a.aB = this.a.q & (~this.a.G);
        this.a.by = this.a.i & this.a.aB;
        this.a.by ^= this.a.aq;
        this.a.by = this.a.y | this.a.by;
        this.a.by ^= this.a.aG;
        this.a.bY ^= this.a.aB;
        this.a.aG = this.a.bY & (~this.a.y);
        this.a.aG ^= this.a.as;
        this.a.aG = this.a.aG & (~this.a.a);
        this.a.aG ^= this.a.bO;
        this.a.bY = this.a.y & (~this.a.bY);
        this.a.bY ^= this.a.as;
        this.a.bY = this.a.a | this.a.bY;
        this.a.bO = this.a.aB & (~this.a.a);
        this.a.aB = this.a.aB | this.a.y;
        // aq becomes q | G. aQ first takes aq ^ i and, after its xor into cb, takes aq & ~G, which
        // reduces to q & ~G.
        this.a.aq = this.a.q | this.a.G;
        this.a.aQ = this.a.aq ^ this.a.i;
        this.a.cb ^= this.a.aQ;
        this.a.aQ = this.a.aq & (~this.a.G);
        this.a.bP ^= this.a.aQ;
        this.a.an = this.a.bP | this.a.y;
        this.a.an ^= this.a.am;
        this.a.an = this.a.an & (~this.a.a);
        this.a.bP = this.a.bP | this.a.y;
        this.a.bP ^= this.a.ay;
        this.a.bY ^= this.a.bP;
        // i & ~aq and aq share no bits, so their xor equals i | aq, that is i | q | G.
        this.a.bP = this.a.i & (~this.a.aq);
        this.a.bP ^= this.a.aq;
        this.a.bP = this.a.y & (~this.a.bP);
        this.a.bP ^= this.a.ce;
        this.a.bO ^= this.a.bP;
        // bP now holds q ^ G and is read by ce, at, bR and ar below.
        this.a.bP = this.a.q ^ this.a.G;
        this.a.ce = this.a.i & this.a.bP;
        this.a.ce ^= this.a.aQ;
        this.a.aB ^= this.a.ce;
        this.a.aB = this.a.aB & (~this.a.a);
        this.a.aB ^= this.a.by;
        this.a.at ^= this.a.bP;
        this.a.bF ^= this.a.at;
        this.a.bR ^= this.a.bP;
        this.a.bR = this.a.a | this.a.bR;
        this.a.bR ^= this.a.cb;
        this.a.ar ^= this.a.bP;
        this.a.ar = this.a.y & this.a.ar;
        this.a.ar ^= this.a.as;
        this.a.an ^= this.a.ar;
        this.a.bl = this.a.L & this.a.bl;
        this.a.bl ^= this.a.bB;
        this.a.ax ^= this.a.bl;
        this.a.bo = this.a.L & (~this.a.bo);
        this.a.bo ^= this.a.bD;
        this.a.bo = this.a.bo | this.a.bA;
        this.a.bd = this.a.L & (~this.a.bd);
        this.a.bd ^= this.a.bk;
        this.a.bd = this.a.bd & (~this.a.aj);
        this.a.bd ^= this.a.aA;
        // The new w gates four chains in turn: bh feeds D, aL feeds H, bC feeds Z and cf feeds ad.
        // Each chain is built as w & ~x or x & w and then xored with a value from above.
        this.a.w ^= this.a.bd;
        this.a.bh = this.a.w & (~this.a.bh);
        this.a.bh ^= this.a.bg;
        this.a.D ^= this.a.bh;
        this.a.aL = this.a.aL & this.a.w;
        this.a.aL ^= this.a.bU;
        this.a.H ^= this.a.aL;
        this.a.bC = this.a.w & (~this.a.bC);
        this.a.bC ^= this.a.bI;
        this.a.Z ^= this.a.bC;
        this.a.cf = this.a.w & (~this.a.cf);
        this.a.cf ^= this.a.bZ;
        this.a.ad ^= this.a.cf;
        this.a.bn = this.a.L & (~this.a.bn);
        this.a.bn ^= this.a.bM;
        this.a.bo ^= this.a.bn;
        // ak absorbs (ah & bo) ^ ax. From here many fields are reduced with & ~ak or widened with
        // | ak, then masked with M and U, before feeding l, j, aj and B.
        this.a.bn = this.a.ah & this.a.bo;
        this.a.bn ^= this.a.ax;
        this.a.ak ^= this.a.bn;
        this.a.bn = this.a.ch & (~this.a.ak);
        this.a.bn ^= this.a.ao;
        this.a.bn = this.a.M & (~this.a.bn);
        this.a.ao = this.a.bq & (~this.a.ak);
        this.a.ao ^= this.a.bG;
        this.a.aT = this.a.aT & (~this.a.ak);
        this.a.aT ^= this.a.aN;
        this.a.aT = this.a.M & (~this.a.aT);
        this.a.aJ = this.a.aJ & (~this.a.ak);
        this.a.aJ ^= this.a.bq;
        this.a.aN = this.a.ak & (~this.a.bp);
        this.a.aN ^= this.a.br;
        this.a.bV = this.a.bV & (~this.a.ak);
        this.a.bV ^= this.a.E;
        this.a.aT ^= this.a.bV;
        this.a.aT = this.a.U | this.a.aT;
        this.a.bV = this.a.bq & (~this.a.ak);
        this.a.bV ^= this.a.ch;
        this.a.bV = this.a.M & this.a.bV;
        this.a.bL = this.a.ak | this.a.bL;
        this.a.bL ^= this.a.az;
        this.a.bV ^= this.a.bL;
        this.a.aT ^= this.a.bV;
        this.a.l ^= this.a.aT;
        this.a.an = this.a.an & (~this.a.ak);
        this.a.an ^= this.a.bY;
        // F absorbs an, and the next steps build each pairing of the new F with ad. an = F | ad;
        // aT and az = F & ~ad; bV = F & ad; bL and bM = ad & ~F; bG = F ^ ad.
        this.a.F ^= this.a.an;
        this.a.an = this.a.F | this.a.ad;
        this.a.aT = this.a.an & (~this.a.ad);
        this.a.bV = this.a.ad & this.a.F;
        this.a.bL = this.a.ad & (~this.a.bV);
        this.a.az = this.a.F & (~this.a.ad);
        this.a.bG = this.a.F ^ this.a.ad;
        this.a.bM = this.a.ad & (~this.a.F);
        this.a.aS = this.a.aS & (~this.a.ak);
        this.a.aS ^= this.a.be;
        this.a.be = this.a.ak | this.a.ci;
        this.a.be ^= this.a.bw;
        this.a.be = this.a.M & (~this.a.be);
        this.a.be ^= this.a.aJ;
        this.a.aG = this.a.ak | this.a.aG;
        this.a.aG ^= this.a.bF;
        this.a.aG ^= this.a.bA;
        this.a.bF = this.a.ak & (~this.a.a);
        this.a.bF ^= this.a.ch;
        this.a.bF = this.a.M & this.a.bF;
        this.a.bF ^= this.a.aN;
        this.a.bF = this.a.U | this.a.bF;
        this.a.bF ^= this.a.be;
        this.a.j ^= this.a.bF;
        this.a.cd = this.a.cd & (~this.a.ak);
        this.a.cd ^= this.a.aD;
        this.a.cd = this.a.M & (~this.a.cd);
        this.a.cd ^= this.a.ao;
        this.a.bc = this.a.ak | this.a.bc;
        this.a.bc ^= this.a.bp;
        this.a.bn ^= this.a.bc;
        this.a.aB = this.a.ak & (~this.a.aB);
        this.a.aB ^= this.a.bY;
        this.a.B ^= this.a.aB;
        this.a.aB = this.a.a & (~this.a.ak);
        this.a.aB ^= this.a.bN;
        this.a.aB = this.a.M & (~this.a.aB);
        this.a.bO = this.a.bO & (~this.a.ak);
        this.a.bO ^= this.a.bR;
        // P absorbs bO. bO, bR, bY, bp and ao then all equal H & P, and bN is H & ~P. bc, as (H &
        // ~P) ^ P over disjoint parts, is H | P.
        this.a.P ^= this.a.bO;
        this.a.bO = this.a.H & this.a.P;
        this.a.bR = this.a.H & this.a.P;
        this.a.bN = this.a.H & (~this.a.P);
        this.a.bY = this.a.H & this.a.P;
        this.a.bc = this.a.H & (~this.a.P);
        this.a.bc ^= this.a.P;
        this.a.bp = this.a.H & this.a.P;
        this.a.ao = this.a.H & this.a.P;
        this.a.bq = this.a.ak | this.a.bq;
        this.a.bq ^= this.a.aO;
        this.a.aB ^= this.a.bq;
        this.a.aB = this.a.aB & (~this.a.U);
        this.a.aB ^= this.a.cd;
        this.a.aj ^= this.a.aB;
        this.a.aB = this.a.aj ^ this.a.F;
        this.a.br = this.a.ak | this.a.br;
        this.a.br ^= this.a.ci;
        this.a.br = this.a.M & (~this.a.br);
        this.a.br ^= this.a.aS;
        this.a.br = this.a.U | this.a.br;
        this.a.br ^= this.a.bn;
        this.a.br ^= this.a.ah;
        this.a.bo = this.a.bo | this.a.ah;
        this.a.bo ^= this.a.ax;
        // aa absorbs bo, and the following steps pair it with C, K and S. ax = aa & ~C, so bn = aa
        // & ~ax reduces to aa & C.
        this.a.aa ^= this.a.bo;
        this.a.bo = this.a.C | this.a.aa;
        this.a.bo = this.a.K & (~this.a.bo);
        this.a.bo ^= this.a.aa;
        this.a.ax = this.a.aa & (~this.a.C);
        this.a.bn = this.a.aa & (~this.a.ax);
        this.a.aS = this.a.S | this.a.bn;
        this.a.ci = this.a.K & this.a.ax;
        this.a.ci ^= this.a.ax;
        this.a.bW ^= this.a.ax;
        this.a.bW = this.a.bW & (~this.a.S);
        this.a.bW ^= this.a.bt;
        this.a.bW = this.a.g & this.a.bW;
        this.a.cd = this.a.K & this.a.ax;
        this.a.bz ^= this.a.ax;
        this.a.bW ^= this.a.bz;
        this.a.bW = this.a.bW & (~this.a.ai);
        // bz keeps the bits of K outside aa. Below, bi takes the bits of C outside aa, aD the bits
        // shared by C and aa, and bt their xor. Each is then reshaped with S and g.
        this.a.bz = this.a.K & (~this.a.aa);
        this.a.aY ^= this.a.aa;
        this.a.aY = this.a.aY & (~this.a.S);
        this.a.aY ^= this.a.aa;
        this.a.aY = this.a.g & this.a.aY;
        this.a.aY ^= this.a.bo;
        this.a.aY = this.a.ai | this.a.aY;
        this.a.bo = this.a.aa & (~this.a.S);
        this.a.bo ^= this.a.ci;
        this.a.bo = this.a.g & this.a.bo;
        this.a.bo ^= this.a.bi;
        this.a.bo = this.a.ai | this.a.bo;
        this.a.bi = this.a.C & (~this.a.aa);
        this.a.bq = this.a.K & (~this.a.bi);
        this.a.bq ^= this.a.aa;
        this.a.bq = this.a.S | this.a.bq;
        this.a.bq ^= this.a.cd;
        this.a.bq = this.a.g & this.a.bq;
        this.a.cd = this.a.K & (~this.a.bi);
        this.a.cd = this.a.cd & (~this.a.S);
        this.a.aO = this.a.bi & (~this.a.S);
        this.a.bi = this.a.K & this.a.bi;
        this.a.bi ^= this.a.C;
        this.a.bi = this.a.bi & this.a.S;
        this.a.bi = this.a.g & (~this.a.bi);
        this.a.aD = this.a.C & this.a.aa;
        this.a.bF = this.a.K & this.a.aD;
        this.a.bF ^= this.a.aa;
        this.a.bF = this.a.bF & (~this.a.S);
        this.a.bF ^= this.a.ci;
        this.a.bF = this.a.g & (~this.a.bF);
        this.a.aD = this.a.aD ^ this.a.K;
        this.a.aD = this.a.aD & this.a.S;
        this.a.aD ^= this.a.bt;
        this.a.aD = this.a.g & this.a.aD;
        this.a.bt = this.a.C ^ this.a.aa;
        this.a.ci = this.a.K & (~this.a.bt);
        this.a.ci ^= this.a.bn;
        this.a.aS ^= this.a.ci;
        this.a.aD ^= this.a.aS;
        this.a.aS = this.a.bt ^ this.a.K;
        this.a.ci = this.a.aS ^ this.a.S;
        this.a.bi ^= this.a.ci;
        this.a.aY ^= this.a.bi;
        // d absorbs aY. bc then loses every bit of d, and aY is reused for d & H.
        this.a.d ^= this.a.aY;
        this.a.bc = this.a.bc & (~this.a.d);
        this.a.aY = this.a.d & this.a.H;
        this.a.bz ^= this.a.bt;
        this.a.cd ^= this.a.bz;
        this.a.bF ^= this.a.cd;
        this.a.bo ^= this.a.bF;
        // f absorbs bo, and its pairings with Z follow. bo = f ^ Z and bF = f | Z. cd and bz
        // become f & ~Z (bF & ~Z reduces to that), bi = f & Z, and ci = Z & ~f.
        this.a.f ^= this.a.bo;
        this.a.bo = this.a.f ^ this.a.Z;
        this.a.bF = this.a.f | this.a.Z;
        this.a.cd = this.a.bF & (~this.a.Z);
        this.a.bz = this.a.f & (~this.a.Z);
        this.a.bi = this.a.Z & this.a.f;
        this.a.ci = this.a.Z & (~this.a.bi);
        this.a.bn = this.a.K & this.a.bt;
        this.a.bn ^= this.a.ax;
        this.a.aO ^= this.a.bn;
        this.a.bn = this.a.g & this.a.aO;
        this.a.bn ^= this.a.aO;
        this.a.bn = this.a.ai | this.a.bn;
        this.a.bn ^= this.a.aD;
        // x absorbs bn. aB, which still holds aj ^ F, then loses every bit set in x.
        this.a.x ^= this.a.bn;
        this.a.aB = this.a.aB & (~this.a.x);
        this.a.bn = this.a.K & (~this.a.bt);
        this.a.bn ^= this.a.bt;
        this.a.bn = this.a.S | this.a.bn;
        this.a.bn ^= this.a.aS;
        this.a.bq ^= this.a.bn;
        this.a.bW ^= this.a.bq;
        // r absorbs bW here. Its earlier reads in this method saw the entry value of r.
        this.a.r ^= this.a.bW;
        this.a.bx = this.a.L & (~this.a.bx);
        this.a.bx ^= this.a.aE;
        this.a.bv ^= this.a.bx;
        // e absorbs bv. bX is then set to A & e, so bv = e & ~bX reduces to e & ~A.
        this.a.e ^= this.a.bv;
        this.a.bT = this.a.e | this.a.bT;
        this.a.bT ^= this.a.bX;
        this.a.bT = this.a.m & (~this.a.bT);
        this.a.bX = this.a.A & this.a.e;
        this.a.bv = this.a.e & (~this.a.bX);
        this.a.bx = this.a.Q | this.a.bv;
        this.a.bx ^= this.a.bX;
        this.a.aE = this.a.ag | this.a.bx;
        this.a.bW = this.a.ag | this.a.bv;
        // av takes in e & ~A before bv has Q xored in, so the order of these two steps decides
        // what av mixes in.
        this.a.av ^= this.a.bv;
        this.a.bv ^= this.a.Q;
        // Q | bX is computed three times, into bq, bq again and bn, because each copy is rewritten
        // after it is read. For example, the first bq is xored with e and folded into aV before
        // the second copy starts.
        this.a.bq = this.a.Q | this.a.bX;
        this.a.bq ^= this.a.e;
        this.a.aV ^= this.a.bX;
        this.a.aV = this.a.ag | this.a.aV;
        this.a.aV ^= this.a.bq;
        this.a.bq = this.a.Q | this.a.bX;
        this.a.bq ^= this.a.bX;
        this.a.bq = this.a.ag | this.a.bq;
        this.a.bn = this.a.Q | this.a.bX;
        // aS reads aX & e before aX is cut to aX & ~e. Their first steps therefore split the entry
        // aX into its bits inside e and outside e.
        this.a.aS = this.a.aX & this.a.e;
        this.a.aS ^= this.a.cc;
        this.a.aS = this.a.m & (~this.a.aS);
        this.a.bt = this.a.e & (~this.a.Q);
        this.a.aD = this.a.ag | this.a.bt;
        this.a.aD ^= this.a.bv;
        this.a.aX = this.a.aX & (~this.a.e);
        this.a.aX ^= this.a.bH;
        this.a.bT ^= this.a.aX;
        this.a.cc = this.a.e | this.a.cc;
        this.a.cc ^= this.a.bm;
        this.a.bm = this.a.A & (~this.a.e);
        this.a.aZ = this.a.e | this.a.aZ;
        this.a.aZ ^= this.a.bQ;
        this.a.aS ^= this.a.aZ;
        this.a.bE = this.a.bE & this.a.e;
        this.a.bE ^= this.a.bH;
        // bH holds A ^ e. aZ takes its bits outside Q, and aX takes (Q | bH) ^ bm, with bm = A &
        // ~e.
        this.a.bH = this.a.A ^ this.a.e;
        this.a.bn ^= this.a.bH;
        this.a.bn = this.a.bn & (~this.a.ag);
        this.a.aZ = this.a.bH & (~this.a.Q);
        this.a.aX = this.a.Q | this.a.bH;
        this.a.aX ^= this.a.bm;
        this.a.au ^= this.a.aX;
        this.a.aX = this.a.bH & (~this.a.Q);
        this.a.aX ^= this.a.A;
        this.a.aU = this.a.aU & (~this.a.e);
        this.a.aU ^= this.a.bQ;
        this.a.aU = this.a.m & this.a.aU;
        this.a.aU ^= this.a.cc;
        // cc reads aU before aU is reduced with & ~ag. So al receives bT xored with ag & ~aU,
        // while ab receives aU & ~ag xored with bT.
        this.a.cc = this.a.ag & (~this.a.aU);
        this.a.cc ^= this.a.bT;
        this.a.al ^= this.a.cc;
        this.a.aU = this.a.aU & (~this.a.ag);
        this.a.aU ^= this.a.bT;
        this.a.ab ^= this.a.aU;
        // After ab is updated, its pairings with D follow. aU, bT and cc take ab | D; the xor with
        // D then reduces cc to ab & ~D, and bQ holds D ^ ab.
        this.a.aU = this.a.ab | this.a.D;
        this.a.bT = this.a.ab | this.a.D;
        this.a.cc = this.a.ab | this.a.D;
        this.a.cc ^= this.a.D;
        this.a.bQ = this.a.D ^ this.a.ab;
        this.a.aW = this.a.aW & (~this.a.e);
        this.a.aW ^= this.a.cg;
        this.a.aW = this.a.m & this.a.aW;
        this.a.aW ^= this.a.bE;
        this.a.bE = this.a.ag | this.a.aW;
        this.a.bE ^= this.a.aS;
        // J absorbs bE, and J and d are then paired: bE = d & ~J, cg = d & J, bm = J & d, bv = J &
        // ~d, aO = d | J, aN = J ^ d and ch = J | d. l masks several of these.
        this.a.J ^= this.a.bE;
        this.a.bE = this.a.d & (~this.a.J);
        this.a.cg = this.a.d & (~this.a.bE);
        this.a.bm = this.a.J & this.a.d;
        this.a.bv = this.a.J & (~this.a.d);
        this.a.aO = this.a.d | this.a.bv;
        this.a.ax = this.a.bv & this.a.l;
        this.a.be = this.a.bv & this.a.l;
        this.a.aN = this.a.J ^ this.a.d;
        this.a.ch = this.a.J | this.a.d;
        this.a.aJ = this.a.l & (~this.a.ch);
        this.a.bw = this.a.l & (~this.a.ch);
        this.a.cf = this.a.ch & this.a.l;
        this.a.aW = this.a.aW & this.a.ag;
        this.a.aW ^= this.a.aS;
        this.a.X ^= this.a.aW;
        // aW is rebuilt several times in a row. e & ~Q is taken once here and again later, because
        // the copy in between has already been xored into bq.
        this.a.aW = this.a.e & (~this.a.Q);
        this.a.aW ^= this.a.bH;
        this.a.bq ^= this.a.aW;
        this.a.aW = this.a.e & (~this.a.A);
        this.a.aS = this.a.aW & (~this.a.Q);
        this.a.aS ^= this.a.bX;
        this.a.bZ = this.a.aW & (~this.a.Q);
        this.a.bZ ^= this.a.aW;
        this.a.bn ^= this.a.bZ;
        this.a.aW = this.a.aW & (~this.a.Q);
        this.a.aW ^= this.a.bH;
        this.a.aE ^= this.a.aW;
        this.a.aW = this.a.e & (~this.a.Q);
        this.a.aW ^= this.a.bX;
        this.a.aW = this.a.aW & (~this.a.ag);
        // bX becomes e | A. (bX & ~Q) ^ bX then reduces to bX & Q, and (Q | bX) ^ bX below reduces
        // to Q & ~bX.
        this.a.bX = this.a.e | this.a.A;
        this.a.aW ^= this.a.bX;
        this.a.bH = this.a.bX & (~this.a.Q);
        this.a.bH ^= this.a.bX;
        this.a.bH = this.a.ag & this.a.bH;
        this.a.bH ^= this.a.bt;
        this.a.bt = this.a.Q | this.a.bX;
        this.a.bt ^= this.a.bX;
        this.a.bZ = this.a.ag | this.a.bt;
        this.a.bZ ^= this.a.bx;
        this.a.bW ^= this.a.bt;
        this.a.bx = this.a.bt & this.a.ag;
        // bX & ~e reduces to A & ~e, which enters aH and bx and then bC itself.
        this.a.bC = this.a.bX & (~this.a.e);
        this.a.aH ^= this.a.bC;
        this.a.bx ^= this.a.bC;
        this.a.bC = this.a.ag | this.a.bC;
        this.a.bC ^= this.a.bt;
        this.a.aZ ^= this.a.bX;
        this.a.aZ = this.a.ag | this.a.aZ;
        this.a.aZ ^= this.a.av;
        this.a.aP = this.a.L & (~this.a.aP);
        this.a.aP ^= this.a.aK;
        this.a.aw ^= this.a.aP;
        // c absorbs aw. A & ~c and c share no bits, so their xor equals A | c.
        this.a.c ^= this.a.aw;
        this.a.aw = this.a.A & (~this.a.c);
        this.a.aw ^= this.a.c;
        this.a.aP = this.a.c & (~this.a.O);
        this.a.aK = this.a.c ^ this.a.O;
        this.a.av = this.a.c & (~this.a.y);
        this.a.bX = this.a.av & (~this.a.O);
        this.a.bs ^= this.a.av;
        this.a.bs = this.a.G & (~this.a.bs);
        this.a.av = this.a.c & (~this.a.k);
        this.a.bt = this.a.O | this.a.c;
        // bI = y & c, so bU = c & ~bI below reduces to c & ~y. bk first takes y & ~c and later y |
        // c.
        this.a.bI = this.a.y & this.a.c;
        this.a.aL = this.a.bI & (~this.a.O);
        this.a.bX ^= this.a.bI;
        this.a.bX = this.a.G | this.a.bX;
        this.a.bt ^= this.a.bI;
        this.a.bt ^= this.a.G;
        this.a.bU = this.a.c & (~this.a.bI);
        this.a.bh = this.a.O | this.a.bU;
        this.a.bg = this.a.bh & (~this.a.G);
        this.a.bh = this.a.bh | this.a.G;
        this.a.aP ^= this.a.bU;
        this.a.bd = this.a.bI & (~this.a.G);
        this.a.aA = this.a.c & (~this.a.G);
        this.a.bk = this.a.y & (~this.a.c);
        this.a.bl = this.a.bk & (~this.a.O);
        this.a.bB = this.a.bk & (~this.a.O);
        this.a.bB ^= this.a.c;
        this.a.bB = this.a.G & this.a.bB;
        this.a.bB ^= this.a.bU;
        this.a.aR ^= this.a.bk;
        this.a.aR = this.a.aR & (~this.a.G);
        this.a.bk = this.a.y | this.a.c;
        this.a.bl ^= this.a.bk;
        this.a.aA ^= this.a.bl;
        this.a.bl = this.a.O | this.a.bk;
        this.a.bl ^= this.a.bI;
        this.a.bl = this.a.bl | this.a.G;
        this.a.bl ^= this.a.bk;
        this.a.bk = this.a.O | this.a.bk;
        this.a.bs ^= this.a.bk;
        this.a.bd ^= this.a.bk;
        this.a.bk = this.a.bk | this.a.G;
        this.a.bI = this.a.c & (~this.a.O);
        this.a.ar = this.a.bI & (~this.a.G);
        this.a.ar ^= this.a.aK;
        // aK is reused for y ^ c and feeds n, ap and aL. Only after that does it become y ^ c ^ O
        // for bg.
        this.a.aK = this.a.y ^ this.a.c;
        this.a.as = this.a.O | this.a.aK;
        this.a.as = this.a.as | this.a.G;
        this.a.bP = this.a.O | this.a.aK;
        this.a.bP ^= this.a.c;
        this.a.as ^= this.a.bP;
        this.a.n ^= this.a.aK;
        this.a.bk ^= this.a.n;
        this.a.n = this.a.aK & (~this.a.O);
        this.a.n = this.a.G & this.a.n;
        this.a.n ^= this.a.bI;
        this.a.ap ^= this.a.aK;
        this.a.aR ^= this.a.ap;
        this.a.aL ^= this.a.aK;
        this.a.bX ^= this.a.aL;
        this.a.aK = this.a.aK ^ this.a.O;
        this.a.bg ^= this.a.aK;
        // Unlike the nearby steps, this one keeps the bits of bj outside L rather than inside it.
        // After the xor with bD, bA becomes bj limited to where bA was clear.
        this.a.bj = this.a.bj & (~this.a.L);
        this.a.bj ^= this.a.bD;
        this.a.bA = this.a.bj & (~this.a.bA);
        this.a.bA ^= this.a.bK;
        this.a.bK = this.a.ah & this.a.bA;
        this.a.bK ^= this.a.s;
        this.a.I ^= this.a.bK;
        this.a.aZ = this.a.I | this.a.aZ;
        this.a.aZ ^= this.a.aH;
        this.a.bC = this.a.bC & (~this.a.I);
        this.a.bC ^= this.a.bx;
        this.a.bC = this.a.Y & (~this.a.bC);
        this.a.bx = this.a.A & this.a.I;
        this.a.aH = this.a.bx & (~this.a.k);
        this.a.bK = this.a.I | this.a.c;
        this.a.bj = this.a.bK | this.a.k;
        this.a.bD = this.a.bK & (~this.a.c);
        this.a.aK = this.a.A & (~this.a.bD);
        this.a.aL = this.a.A & (~this.a.bD);
        this.a.bD = this.a.A & (~this.a.bD);
        this.a.bD ^= this.a.c;
        this.a.bD = this.a.bD & (~this.a.k);
        this.a.ap = this.a.A & (~this.a.bK);
        this.a.ap = this.a.k | this.a.ap;
        // bI holds c & I, and cb takes c & ~bI, which reduces to c & ~I.
        this.a.bI = this.a.c & this.a.I;
        this.a.aL ^= this.a.bI;
        this.a.bP = this.a.aL & (~this.a.k);
        this.a.cb = this.a.c & (~this.a.bI);
        this.a.at = this.a.A & this.a.bI;
        this.a.at ^= this.a.bI;
        this.a.bj = this.a.at ^ this.a.bj;
        this.a.bW = this.a.bW & (~this.a.I);
        this.a.bW ^= this.a.aD;
        this.a.bW = this.a.Y & (~this.a.bW);
        this.a.bW = this.a.aZ ^ this.a.bW;
        // V absorbs bW, and bW is at once reused for V & an. Many later steps, through the pairing
        // with N, read this new V.
        this.a.V = this.a.bW ^ this.a.V;
        this.a.bW = this.a.V & this.a.an;
        this.a.aX = this.a.aX & (~this.a.I);
        this.a.aX = this.a.bH ^ this.a.aX;
        this.a.aX = this.a.Y & (~this.a.aX);
        this.a.bH = this.a.I & (~this.a.c);
        this.a.aZ = this.a.A & this.a.bH;
        this.a.aZ = this.a.bI ^ this.a.aZ;
        this.a.aH = this.a.aZ ^ this.a.aH;
        // aH is gated by aI, xored with bj and then loses every bit of bb. The later aw and aD
        // chains apply bb too: aw with & ~bb, aD with | bb.
        this.a.aH = this.a.aI & this.a.aH;
        this.a.aH ^= this.a.bj;
        this.a.aH = this.a.aH & (~this.a.bb);
        this.a.aZ = this.a.aI & this.a.aZ;
        this.a.bj = this.a.A & this.a.bH;
        this.a.bj = this.a.bK ^ this.a.bj;
        this.a.bj = this.a.bj | this.a.k;
        this.a.bj = this.a.aw ^ this.a.bj;
        this.a.bj = this.a.aI & (~this.a.bj);
        this.a.aS = this.a.I | this.a.aS;
        this.a.aS ^= this.a.bq;
        this.a.aX = this.a.aS ^ this.a.aX;
        this.a.v ^= this.a.aX;
        // v absorbs aX. Then aX = f ^ v, aS and aX both take D & ~(f ^ v), and bq = (v & ~f) ^ f
        // reduces to v | f.
        this.a.aX = this.a.f ^ this.a.v;
        this.a.aS = this.a.D & (~this.a.aX);
        this.a.aX = this.a.D & (~this.a.aX);
        this.a.bq = this.a.v & (~this.a.f);
        this.a.bq ^= this.a.f;
        this.a.aw = this.a.A & (~this.a.I);
        this.a.aw = this.a.bI ^ this.a.aw;
        this.a.bP = this.a.aw ^ this.a.bP;
        this.a.bP = this.a.aI & (~this.a.bP);
        this.a.aw = this.a.A & (~this.a.I);
        this.a.aw = this.a.c ^ this.a.aw;
        this.a.aw = this.a.aw & (~this.a.k);
        this.a.aw = this.a.aL ^ this.a.aw;
        this.a.aw = this.a.aI & this.a.aw;
        this.a.aL = this.a.c & (~this.a.I);
        this.a.bI = this.a.A & this.a.aL;
        this.a.bI = this.a.I ^ this.a.bI;
        this.a.bI = this.a.bI | this.a.k;
        this.a.bK = this.a.aL ^ this.a.A;
        this.a.aD = this.a.k & this.a.bK;
        this.a.aD ^= this.a.bx;
        this.a.aD = this.a.aI & this.a.aD;
        this.a.bx = this.a.bK & (~this.a.k);
        this.a.av ^= this.a.bK;
        this.a.aw = this.a.av ^ this.a.aw;
        this.a.aw = this.a.aw & (~this.a.bb);
        this.a.aL = this.a.A & this.a.aL;
        this.a.bI = this.a.aL ^ this.a.bI;
        this.a.bI = this.a.aI & this.a.bI;
        this.a.aL = this.a.I ^ this.a.c;
        this.a.av = this.a.A & (~this.a.aL);
        this.a.av = this.a.bH ^ this.a.av;
        this.a.av = this.a.k & this.a.av;
        this.a.av ^= this.a.at;
        this.a.av = this.a.aI & (~this.a.av);
        this.a.bx = this.a.aL ^ this.a.bx;
        this.a.aD = this.a.bx ^ this.a.aD;
        this.a.aD = this.a.aD | this.a.bb;
        this.a.bx = this.a.aL ^ this.a.k;
        this.a.bP = this.a.bx ^ this.a.bP;
        this.a.aw = this.a.bP ^ this.a.aw;
        // N absorbs aw. The long run after it pairs the new N with F, aj, an, aT, bL and bM, and
        // gates the results with V and al before they reach bW, bx, bP, am, an, aC, aT and bH.
        this.a.N = this.a.aw ^ this.a.N;
        this.a.aw = this.a.N | this.a.F;
        this.a.aw = this.a.aw & (~this.a.V);
        this.a.bP = this.a.F & (~this.a.N);
        this.a.bW = this.a.bP ^ this.a.bW;
        this.a.bW = this.a.al & (~this.a.bW);
        // N | F is taken three times, into aw, bP and at, because each copy is changed before the
        // next is needed.
        this.a.bP = this.a.N | this.a.F;
        this.a.bP = this.a.an ^ this.a.bP;
        this.a.bx = this.a.bP & this.a.V;
        this.a.bP = this.a.bP & this.a.V;
        this.a.at = this.a.N | this.a.F;
        this.a.at = this.a.bV ^ this.a.at;
        this.a.bH = this.a.V & (~this.a.at);
        this.a.bG = this.a.N | this.a.bG;
        this.a.bG = this.a.F ^ this.a.bG;
        // (aj & ~N) ^ aj reduces to aj & N. With aj = 0b1100 and N = 0b1010, aj & ~N = 0b0100, and
        // the xor gives 0b1000.
        this.a.by = this.a.aj & (~this.a.N);
        this.a.by = this.a.aj ^ this.a.by;
        this.a.ce = this.a.by & (~this.a.F);
        this.a.aQ = this.a.by & (~this.a.x);
        this.a.aq = this.a.an & (~this.a.N);
        this.a.aq = this.a.aT ^ this.a.aq;
        this.a.bP = this.a.aq ^ this.a.bP;
        this.a.bP = this.a.al & (~this.a.bP);
        // (N | aj) ^ aj reduces to N & ~aj, and ay and aq both take its bits inside F.
        this.a.aq = this.a.N | this.a.aj;
        this.a.aq ^= this.a.aj;
        this.a.ay = this.a.aq & this.a.F;
        this.a.aq = this.a.aq & this.a.F;
        this.a.am = this.a.N | this.a.bL;
        this.a.aC = this.a.V | this.a.am;
        this.a.aC ^= this.a.at;
        this.a.bW = this.a.aC ^ this.a.bW;
        this.a.bx = this.a.am ^ this.a.bx;
        this.a.bx = this.a.al & (~this.a.bx);
        this.a.bL = this.a.N | this.a.bL;
        this.a.bL ^= this.a.an;
        this.a.bH = this.a.bL ^ this.a.bH;
        this.a.am = this.a.F & (~this.a.N);
        this.a.am = this.a.bM ^ this.a.am;
        this.a.am = this.a.am & (~this.a.V);
        this.a.am = this.a.bL ^ this.a.am;
        this.a.am = this.a.al & this.a.am;
        this.a.aC = this.a.az & (~this.a.N);
        this.a.aC = this.a.ad ^ this.a.aC;
        this.a.aw = this.a.aC ^ this.a.aw;
        this.a.bP = this.a.aw ^ this.a.bP;
        this.a.aw = this.a.az & (~this.a.N);
        this.a.at = this.a.N | this.a.aj;
        this.a.at = this.a.F & (~this.a.at);
        this.a.at = this.a.x | this.a.at;
        // bu holds N | an until ae's chain reads it. ae is later rebuilt from N | aT as (N | aT) ^
        // aT, which reduces to N & ~aT.
        this.a.bu = this.a.N | this.a.an;
        this.a.ae = this.a.N | this.a.aT;
        this.a.ae = this.a.bV ^ this.a.ae;
        this.a.ae = this.a.V & (~this.a.ae);
        this.a.ae = this.a.bu ^ this.a.ae;
        this.a.am = this.a.ae ^ this.a.am;
        this.a.an = this.a.an ^ this.a.N;
        this.a.an = this.a.an & this.a.V;
        this.a.ae = this.a.N | this.a.aT;
        this.a.ae = this.a.aT ^ this.a.ae;
        this.a.an = this.a.ae ^ this.a.an;
        this.a.an = this.a.al & this.a.an;
        this.a.bu = this.a.ae & (~this.a.V);
        this.a.bu = this.a.bL ^ this.a.bu;
        this.a.bx = this.a.bu ^ this.a.bx;
        this.a.az = this.a.az & (~this.a.N);
        this.a.az = this.a.bV ^ this.a.az;
        this.a.bV = this.a.V & (~this.a.az);
        this.a.bV = this.a.bG ^ this.a.bV;
        this.a.bG = this.a.N | this.a.ad;
        this.a.bG = this.a.V & (~this.a.bG);
        this.a.bG = this.a.aC ^ this.a.bG;
        this.a.an = this.a.bG ^ this.a.an;
        this.a.bG = this.a.N | this.a.aj;
        this.a.aC = this.a.V & (~this.a.N);
        this.a.aC = this.a.aw ^ this.a.aC;
        this.a.aC = this.a.al & (~this.a.aC);
        this.a.aC = this.a.bV ^ this.a.aC;
        // bV is reused for aj ^ N only after its last use inside aC.
        this.a.bV = this.a.aj ^ this.a.N;
        this.a.ce = this.a.bV ^ this.a.ce;
        this.a.ce = this.a.x | this.a.ce;
        this.a.aT = this.a.aT ^ this.a.N;
        this.a.aT = this.a.aT & this.a.V;
        this.a.aT = this.a.ae ^ this.a.aT;
        this.a.aT = this.a.al & (~this.a.aT);
        this.a.aT = this.a.bH ^ this.a.aT;
        this.a.bH = this.a.bM ^ this.a.N;
        this.a.bH = this.a.V & (~this.a.bH);
        this.a.bH = this.a.az ^ this.a.bH;
        this.a.bH = this.a.al & this.a.bH;
        // bM loses the bits of N, is xored with F and is reduced to the bits of V outside it
        // before joining bH. It is then rebuilt as aj & ~N widened with F.
        this.a.bM = this.a.bM & (~this.a.N);
        this.a.bM = this.a.F ^ this.a.bM;
        this.a.bM = this.a.V & (~this.a.bM);
        this.a.bH = this.a.bM ^ this.a.bH;
        this.a.bM = this.a.aj & (~this.a.N);
        this.a.bM = this.a.F | this.a.bM;
        this.a.bM = this.a.bV ^ this.a.bM;
        this.a.bM = this.a.x | this.a.bM;
        // Two chains close here. aK and ap fold into bj; ap is then reused for k & aL and folds
        // through bI into aD, which is xored into R.
        this.a.aK = this.a.aL ^ this.a.aK;
        this.a.ap = this.a.aK ^ this.a.ap;
        this.a.bj = this.a.ap ^ this.a.bj;
        this.a.ap = this.a.k & this.a.aL;
        this.a.ap = this.a.bK ^ this.a.ap;
        this.a.bI = this.a.ap ^ this.a.bI;
        this.a.aD = this.a.bI ^ this.a.aD;
        // R absorbs aD. The steps after it pair R with f, Z, bF, bi, bo and bz, gate the results
        // with br, J and B, and feed U, g and u.
        this.a.R = this.a.aD ^ this.a.R;
        this.a.aD = this.a.bF & (~this.a.R);
        this.a.bI = this.a.bF & (~this.a.R);
        this.a.bI = this.a.bI ^ this.a.cd;
        this.a.ap = this.a.br & this.a.bI;
        this.a.bK = this.a.bi & (~this.a.R);
        this.a.bK = this.a.br & this.a.bK;
        this.a.aK = this.a.bz & (~this.a.R);
        this.a.aK = this.a.ci ^ this.a.aK;
        this.a.aK = this.a.J & (~this.a.aK);
        // R | f and f & ~R are each taken several times, because every copy is xored into a
        // different chain before the next copy is needed.
        this.a.az = this.a.R | this.a.f;
        this.a.az = this.a.Z ^ this.a.az;
        this.a.az = this.a.br & this.a.az;
        this.a.ae = this.a.f & (~this.a.R);
        this.a.ae = this.a.Z ^ this.a.ae;
        this.a.aw = this.a.f & (~this.a.R);
        this.a.aw = this.a.bF ^ this.a.aw;
        this.a.aw = this.a.br & this.a.aw;
        this.a.bu = this.a.f & (~this.a.R);
        this.a.bu = this.a.bu ^ this.a.cd;
        this.a.aw = this.a.bu ^ this.a.aw;
        this.a.aw = this.a.J & (~this.a.aw);
        this.a.bu = this.a.R | this.a.bi;
        this.a.bL = this.a.br & (~this.a.bu);
        this.a.ba = this.a.bz ^ this.a.R;
        this.a.bK = this.a.ba ^ this.a.bK;
        this.a.ba = this.a.bF & (~this.a.R);
        this.a.ba = this.a.ba ^ this.a.f;
        this.a.ba = this.a.ba | this.a.br;
        this.a.ba = this.a.ae ^ this.a.ba;
        this.a.bJ = this.a.bo ^ this.a.R;
        this.a.bJ = this.a.br & this.a.bJ;
        this.a.bJ = this.a.aD ^ this.a.bJ;
        this.a.bJ = this.a.J & (~this.a.bJ);
        this.a.bJ = this.a.ba ^ this.a.bJ;
        this.a.ba = this.a.R | this.a.bo;
        this.a.ba = this.a.br & this.a.ba;
        this.a.ba = this.a.bI ^ this.a.ba;
        this.a.aK = this.a.ba ^ this.a.aK;
        this.a.ba = this.a.f & (~this.a.R);
        this.a.ba = this.a.bo ^ this.a.ba;
        this.a.ba = this.a.br & (~this.a.ba);
        this.a.bz = this.a.bz & (~this.a.R);
        this.a.bz = this.a.bF ^ this.a.bz;
        this.a.bF = this.a.R | this.a.f;
        this.a.bF = this.a.bi ^ this.a.bF;
        this.a.bF = this.a.bF | this.a.br;
        this.a.bF = this.a.bu ^ this.a.bF;
        this.a.bF = this.a.J & this.a.bF;
        this.a.bF = this.a.bK ^ this.a.bF;
        this.a.bF = this.a.B & (~this.a.bF);
        this.a.cd = this.a.R | this.a.cd;
        this.a.cd = this.a.bi ^ this.a.cd;
        this.a.ap = this.a.cd ^ this.a.ap;
        this.a.cd = this.a.ci ^ this.a.R;
        this.a.bK = this.a.br & this.a.cd;
        this.a.bK = this.a.ae ^ this.a.bK;
        this.a.ae = this.a.cd ^ this.a.br;
        this.a.aw = this.a.ae ^ this.a.aw;
        this.a.bF = this.a.aw ^ this.a.bF;
        this.a.bF ^= this.a.aI;
        this.a.cd = this.a.br & (~this.a.cd);
        this.a.cd = this.a.bz ^ this.a.cd;
        this.a.cd = this.a.J & this.a.cd;
        this.a.cd = this.a.ci ^ this.a.cd;
        this.a.cd = this.a.B & (~this.a.cd);
        // (f & ~R) ^ f reduces to f & R. With f = 0b1100 and R = 0b1010, f & ~R = 0b0100, and the
        // xor gives 0b1000.
        this.a.ci = this.a.f & (~this.a.R);
        this.a.ci = this.a.f ^ this.a.ci;
        this.a.ba = this.a.ci ^ this.a.ba;
        this.a.ba = this.a.J & (~this.a.ba);
        this.a.ba = this.a.ap ^ this.a.ba;
        this.a.cd = this.a.ba ^ this.a.cd;
        // U absorbs cd here. The earlier reads of U in this method, as a gate, saw its value from
        // before this update.
        this.a.U = this.a.cd ^ this.a.U;
        this.a.cd = this.a.R | this.a.Z;
        this.a.cd = this.a.bi ^ this.a.cd;
        this.a.az = this.a.cd ^ this.a.az;
        this.a.az = this.a.J & (~this.a.az);
        this.a.az = this.a.bK ^ this.a.az;
        this.a.az = this.a.az & this.a.B;
        this.a.az = this.a.bJ ^ this.a.az;
        // g absorbs az. Like U and r, its earlier reads in this call saw the old value.
        this.a.g = this.a.az ^ this.a.g;
        this.a.az = this.a.R | this.a.f;
        this.a.bL = this.a.az ^ this.a.bL;
        this.a.bo = this.a.bo & (~this.a.R);
        this.a.bo = this.a.J & this.a.bo;
        this.a.bo = this.a.bL ^ this.a.bo;
        this.a.bo = this.a.B & this.a.bo;
        this.a.bo = this.a.aK ^ this.a.bo;
        this.a.u = this.a.bo ^ this.a.u;
        // aL still holds I ^ c here, since no step since that assignment has written it. This step
        // keeps the bits of I ^ c that lie in A.
        this.a.aL = this.a.A & this.a.aL;
        this.a.aL = this.a.cb ^ this.a.aL;
        this.a.aZ = this.a.aL ^ this.a.aZ;
        this.a.aZ = this.a.bb | this.a.aZ;
        this.a.aZ = this.a.bj ^ this.a.aZ;
        // T absorbs aZ, and the method ends by pairing T with D and ab. (ab | T | D) ^ D leaves bj
        // as (ab | T) & ~D.
        this.a.T ^= this.a.aZ;
        this.a.aZ = this.a.T | this.a.D;
        this.a.bj = this.a.ab | this.a.aZ;
        this.a.bj ^= this.a.D;
        // (ab | T) ^ T reduces to ab & ~T, and cb then takes the other half, T & ~ab.
        this.a.aL = this.a.ab | this.a.T;
        this.a.aL ^= this.a.T;
        this.a.cb = this.a.T & (~this.a.ab);
    }
}
