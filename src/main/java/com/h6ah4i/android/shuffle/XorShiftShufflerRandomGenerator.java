/*
 * Adapts XorShiftRandomNumberGenerator to RandomGenerator by scaling raw ints into [0, bounds).
 * nextBounded steps the generator forward and scales the new w. nextBoundedMixed steps it one
 * state backward and scales the w it restores. Because a backward draw undoes a forward one,
 * Shuffler can retrace earlier seeds.
 */
package com.h6ah4i.android.shuffle;

import com.h6ah4i.android.random.XorShiftRandomNumberGenerator;
import com.h6ah4i.android.store.StateBundle;

public final class XorShiftShufflerRandomGenerator extends RandomGenerator {
    private final XorShiftRandomNumberGenerator rng;

    public XorShiftShufflerRandomGenerator() {
        this.rng = new XorShiftRandomNumberGenerator();
    }

    private XorShiftShufflerRandomGenerator(int seed) {
        this.rng = new XorShiftRandomNumberGenerator(seed);
    }

    public XorShiftShufflerRandomGenerator(StateBundle store) {
        if (store == null) {
            throw new IllegalArgumentException("The argument 'store' can't be a null");
        }

        this.rng = new XorShiftRandomNumberGenerator(store);
    }

    private XorShiftShufflerRandomGenerator(XorShiftRandomNumberGenerator rng) {
        if (rng == null) {
            throw new IllegalArgumentException("The argument 'rng' can't be a null");
        }

        this.rng = rng;
    }

    @Override
    public final int nextBounded(int bounds) {
        // Shifts the signed int to 0..2^32-1, divides by 2^32 to get [0, 1), and scales. Example:
        // a raw 0 gives 0.5, so bounds 10 returns 5. Bounds 0 returns 0.
        return (int) ((rng.nextInt() - (double) Integer.MIN_VALUE) / 0x100000000L * bounds);
    }

    @Override
    public final void reseed() {
        // XORs the clock into x and steps once, so the mix spreads beyond the first word.
        XorShiftRandomNumberGenerator r = rng;
        int seed = XorShiftRandomNumberGenerator.timeSeed();
        r.stateX ^= seed;

        r.nextInt();
    }

    @Override
    public final void save(StateBundle store) {
        rng.save(store);
    }

    /**
     * Inverse of nextInt. Rebuilds t ^ (t >>> 8) from the current and previous w, recovers t 8
     * bits at a time, and then recovers the old x 11 bits at a time.
     */
    @Override
    public final int nextBoundedMixed(int bounds) {
        XorShiftRandomNumberGenerator r = rng;

        // steps the generator one state backwards
        int t = XorShiftRandomNumberGenerator.mixRight(r.stateZ) ^ r.stateW;

        r.stateW = r.stateZ;
        r.stateZ = r.stateY;
        r.stateY = r.stateX;

        // undo t ^= t >>> 8
        int high = 0xff000000;
        int hi = t & ~0x00ffffff;
        for (int mask = 0x00ff0000; mask != 0; mask >>>= 8) {
            hi = (hi & high) | (((hi >>> 8) ^ t) & mask);
            high |= mask;
        }

        // undo x ^= x << 11
        int low = 0x000007ff;
        int lo = hi & 0x000007ff;
        for (int mask = 0x003ff800; mask != 0; mask <<= 11) {
            lo = (((lo << 11) ^ hi) & mask) | (lo & low);
            low |= mask;
        }

        r.stateX = lo;

        // Scales the restored w in the same way as nextBounded. After a forward draw, this returns
        // the w that existed before that draw.
        return (int) ((r.stateW - (double) Integer.MIN_VALUE) / 0x100000000L * bounds);
    }

    @Override
    public final String toString() {
        return "XorShiftShufflerRandomGenerator [mRandom=" + rng + "]";
    }

}
