/*
 * Xorshift generator on four int state words: each draw shifts them down a slot and mixes the
 * oldest into a new last word, and bounded draws scale that word, read as unsigned, by a range.
 */
package com.h6ah4i.math.random;

public final class XorShiftRandom {

    private int x, y, z, w;

    public XorShiftRandom() {
        x = 123456789;
        y = 362436069;
        z = 521288629;
        w = 88675123;
    }

    private XorShiftRandom(long seed) {
        long mask = 0xFFFFFFFF;
        x = 0x75bcd15 ^ (int) (seed >>> 0 & mask);
        y = 0x159a55e5 ^ (int) (seed >>> 32 & mask);
        z = 521288629;
        w = 88675123;
    }

    private int nextInt() {
        final int t = x ^ (x << 11);
        x = y;
        y = z;
        z = w;

        w = (w ^ (w >>> 19)) ^ (t ^ (t >>> 8));

        return (int) (w & 0xFFFFFFFFL);
    }

    private int nextInt(int a) {
        // Multiplying the unsigned draw by a and keeping the top 32 bits maps it into [0, a) for
        // positive a; a draw of 2^31 with a = 10 gives 5.
        return (int) (((nextInt() & 0xFFFFFFFFL) * a) >>> 32);
    }

    private int nextInt(int a, int b) {
        if (a <= b) {
            int t = a;
            a = b;
            b = t;
        }

        // After any swap, a is the larger bound, so results lie in [b, a), and equal bounds give
        // b.
        return (int) (((nextInt() & 0xFFFFFFFFL) * ((long) a - b)) >>> 32) + b;
    }

}
