/*
 * Xorshift generator with a 128-bit state held in four ints, each nextFloat step advancing it
 * once. The seeded constructor mixes the seed into x and y.
 */
package com.h6ah4i.math.singlef.generator;

public final class RandomSource {
    private int x, y, z, w;

    public RandomSource() {
        x = 123456789;
        y = 362436069;
        z = 521288629;
        w = 88675123;
    }

    public RandomSource(long seed) {
        // The low 32 seed bits go into x, the high 32 into y.
        x = (int) ((seed >>> 0) & 0xffffffffL) ^ 123456789;
        y = (int) ((seed >>> 32) & 0xffffffffL) ^ 362436069;
        z = 521288629;
        w = 88675123;
    }

    public final float nextFloat() {
        int t;

        t = (x ^ (x << 11));
        x = y;
        y = z;
        z = w;
        w = (w ^ (w >>> 19)) ^ (t ^ (t >>> 8));

        // The new w is read as unsigned and scaled by 2^-32; float rounding can turn values near
        // 2^32 into exactly 1.0.
        long result = w & 0xffffffffL;

        return ((float) result) * (float) (1.0 / (1L << 32));
    }

    public final float nextFloat(float a, float b) {
        if (a > b) {
            float t = b;
            b = a;
            a = t;
        }

        float r = nextFloat();

        return r * (b - a) + a;
    }

}
