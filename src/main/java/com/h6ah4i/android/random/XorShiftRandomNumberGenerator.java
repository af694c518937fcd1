/*
 * Runs a four-word xorshift generator whose words x, y, z and w are public, so other classes read
 * and overwrite them directly, including to step it backwards. nextInt shifts the words down one
 * place and builds a new w from the old x and the old w, then returns it. Seeding sets only x and
 * fixes y, z and w to constants, so two generators given the same seed give the same sequence. The
 * state can be written to a StateBundle under four fixed keys and read back, copied with clone,
 * and compared word by word.
 */
package com.h6ah4i.android.random;

import com.h6ah4i.android.store.Persistable;
import com.h6ah4i.android.store.StateBundle;

public final class XorShiftRandomNumberGenerator implements Persistable, Cloneable {
    private static final String KEY_X = "XorShiftRandomNumberGenerator.x";

    private static final String KEY_Y = "XorShiftRandomNumberGenerator.y";

    private static final String KEY_Z = "XorShiftRandomNumberGenerator.z";

    private static final String KEY_W = "XorShiftRandomNumberGenerator.w";

    private static final int SHIFT_LEFT = 11;

    private static final int SHIFT_RIGHT_8 = 8;

    private static final int SHIFT_RIGHT_19 = 19;

    /**
     * The four state words. XorShiftShufflerRandomGenerator rewinds them in place, and
     * Shuffler.shuffleWithSeed reloads them before each shuffle.
     */
    public int stateX;

    public int stateY;

    public int stateZ;

    public int stateW;

    public XorShiftRandomNumberGenerator() {
        this(timeSeed());
    }

    /**
     * Only x comes from the seed. y, z and w use the same constants as reset and
     * Shuffler.shuffleWithSeed, so equal seeds give equal sequences in all three places.
     */
    public XorShiftRandomNumberGenerator(int seed) {
        stateX = seed;
        stateY = 0x159a55e5;
        stateZ = 0x1f123bb5;
        stateW = 0x5491333;
    }

    private XorShiftRandomNumberGenerator(int x, int y, int z, int w) {
        stateX = x;
        stateY = y;
        stateZ = z;
        stateW = w;
    }

    /**
     * A missing key reads as 0. An all-zero state is a fixed point of nextInt, which would return
     * 0 forever, so that case is replaced with a time seed and the usual constants.
     */
    public XorShiftRandomNumberGenerator(StateBundle store) {
        stateX = store.getIntOrDefault(KEY_X, 0);
        stateY = store.getIntOrDefault(KEY_Y, 0);
        stateZ = store.getIntOrDefault(KEY_Z, 0);
        stateW = store.getIntOrDefault(KEY_W, 0);

        if (stateX == 0 && stateY == 0 && stateZ == 0 && stateW == 0) {
            stateX = timeSeed();
            stateY = 0x159a55e5;
            stateZ = 0x1f123bb5;
            stateW = 0x5491333;
        }
    }

    /**
     * The cast to int keeps the low 32 bits of the nanosecond clock ORed with its high 32 bits.
     */
    public static int timeSeed() {
        final long t = System.nanoTime();
        return (int) ((t & ~0) | (t >>> 32));
    }

    /**
     * Public so the backward step in XorShiftShufflerRandomGenerator can redo the same w mixing
     * that nextInt performs.
     */
    public static int mixRight(int t) {
        return t ^ (t >>> SHIFT_RIGHT_19);
    }

    private void reset(int seed) {
        stateX = seed;
        stateY = 0x159a55e5;
        stateZ = 0x1f123bb5;
        stateW = 0x5491333;
    }

    // steps the generator one state backwards
    private int advance() {
        int t = mixRight(stateZ) ^ stateW;

        stateW = stateZ;
        stateZ = stateY;
        stateY = stateX;

        // --- inline of mixHigh(t)
        int high = 0xff000000;
        int hi = t & ~0x00ffffff;
        for (int mask = 0x00ff0000; mask != 0; mask >>>= SHIFT_RIGHT_8) {
            hi = (hi & high) | (((hi >>> SHIFT_RIGHT_8) ^ t) & mask);
            high |= mask;
        }
        // --- end inline

        // --- inline of mixLow(hi)
        int low = 0x000007ff;
        int lo = hi & 0x000007ff;
        for (int mask = 0x003ff800; mask != 0; mask <<= SHIFT_LEFT) {
            lo = (((lo << SHIFT_LEFT) ^ hi) & mask) | (lo & low);
            low |= mask;
        }
        // --- end inline

        stateX = lo;

        return stateW;
    }

    private static int shiftLeft11(int val) {
        return val ^ (val << SHIFT_LEFT);
    }

    // inverse of shiftLeft11()
    private static int mixLow(int t) {
        int low = 0x000007ff;
        int result = t & 0x000007ff;
        for (int mask = 0x003ff800; mask != 0; mask <<= SHIFT_LEFT) {
            result = (((result << SHIFT_LEFT) ^ t) & mask) | (result & low);
            low |= mask;
        }
        return result;
    }

    private void reseed() {
        int diff = timeSeed();
        stateX ^= diff;

        nextInt();
    }

    // inverse of t ^ (t >>> 8)
    private static int mixHigh(int t) {
        int high = 0xff000000;
        int result = t & ~0x00ffffff;
        for (int mask = 0x00ff0000; mask != 0; mask >>>= SHIFT_RIGHT_8) {
            result = (((result >>> SHIFT_RIGHT_8) ^ t) & mask) | (result & high);
            high |= mask;
        }
        return result;
    }

    /**
     * Object.clone copies the four int fields. Because the class implements Cloneable, the catch
     * branch is not reached through this path.
     */
    private XorShiftRandomNumberGenerator copy() {
        XorShiftRandomNumberGenerator g;
        try {
            g = (XorShiftRandomNumberGenerator) super.clone();
        } catch (CloneNotSupportedException e) {
            g = null;
        }

        return g;
    }

    @Override
    public final void save(StateBundle store) {
        store.putInt(KEY_X, stateX);
        store.putInt(KEY_Y, stateY);
        store.putInt(KEY_Z, stateZ);
        store.putInt(KEY_W, stateW);
    }

    /**
     * Worked example with seed 1: t = 1 ^ 2048 = 0x801, and t ^ (t >>> 8) = 0x809. The old w,
     * 0x05491333, mixes to 0x0549139a, so the first call returns 0x0549139a ^ 0x809 = 0x05491b93.
     */
    public final int nextInt() {
        int t = stateX;
        t ^= (t << SHIFT_LEFT);
        // The shift must happen first: stateZ then holds the old w, and the mix below depends on
        // that.
        stateX = stateY;
        stateY = stateZ;
        stateZ = stateW;

        // --- inline of mixRight()
        int s = stateZ;
        s = s ^ (s >>> SHIFT_RIGHT_19);
        // --- end inline

        stateW = (t ^ (t >>> SHIFT_RIGHT_8)) ^ s;
        return stateW;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Two generators are equal when all four words match. For any other object it falls back to
     * identity.
     */
    @Override
    public final boolean equals(Object o) {
        boolean ret = false;

        if (o instanceof XorShiftRandomNumberGenerator) {
            ret = (stateX == ((XorShiftRandomNumberGenerator) o).stateX &&
                    stateY == ((XorShiftRandomNumberGenerator) o).stateY &&
                    stateZ == ((XorShiftRandomNumberGenerator) o).stateZ && stateW == ((XorShiftRandomNumberGenerator) o).stateW);
        } else {
            ret = super.equals(o);
        }

        return ret;
    }

    @Override
    public final String toString() {
        return String.format("[X: 0x%08x   Y: 0x%08x   Z: 0x%08x   W: 0x%08x]\n", stateX, stateY, stateZ, stateW);
    }

}
