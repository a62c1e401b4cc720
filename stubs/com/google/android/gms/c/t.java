package com.google.android.gms.c;

/**
 * Stand-in for a class of a bundled outside library, known only by its shrunk name: the step
 * that y, aa, ae and af implement.
 */
interface t {
    void a(byte[] input, byte[] output);
}
