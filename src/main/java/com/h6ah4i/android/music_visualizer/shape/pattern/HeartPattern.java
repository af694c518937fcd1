/*
 * Serves a fixed set of integer frames by index and reports a constant 32 for both width and
 * height. The static initializer collects the frame arrays into masks in declaration order.
 * getFrameCount reports its length and getFrame returns an entry directly. All state is static and
 * shared across instances, and no method here changes it.
 */
package com.h6ah4i.android.music_visualizer.shape.pattern;

import com.h6ah4i.android.music_visualizer.shape.PatternProvider;

/**
 * Thirteen fixed patterns of 32 ints each, laid out as 8 rows of 4. They are served by index
 * through getFrameCount and getFrame.
 */
public final class HeartPattern extends PatternProvider {
    /**
     * Lookup table behind getFrame. Entry i is maski, so the frame order is set by the list in the
     * static block.
     */
    private static int masks[][];
    /**
     * Holds the same values as mask12: only slot 15, the last cell of the fourth row, is nonzero.
     * The frame sequence therefore begins and ends on the same frame.
     */
    private static int mask0[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 65536,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask1[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            163840, 344064, 278528, 163840,
            65536, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask2[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 442368,
            598016, 532480, 532480, 278528,
            163840, 65536, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask3[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 811008, 2027520, 2164736,
            2099200, 2099200, 2099200, 1052672,
            532480, 442368, 229376, 65536,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask4[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            811008, 4126720, 6523904, 4260864,
            4195328, 4195328, 6294528, 2099200,
            1585152, 811008, 442368, 229376,
            65536, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask5[] = {
            0, 0, 0, 0,
            0, 0, 0, 2099200,
            5006336, 4126720, 6523904, 4260864,
            4195328, 4424704, 6523904, 2164736,
            1585152, 811008, 442368, 4424704,
            2164736, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask6[] = {
            0, 0, 0, 0,
            0, 0, 20972800, 8389120,
            811008, 4126720, 6523904, 4260864,
            4359168, 4703232, 6802432, 2328576,
            1650688, 811008, 442368, 229376,
            65536, 20972800, 8389120, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    /**
     * Identical to mask8 except slots 5 and 23, which are nonzero here and zero there.
     */
    private static int mask7[] = {
            0, 0, 0, 0,
            0, 33554560, 0, 0,
            811008, 4126720, 8387584, 8387584,
            8387584, 8387584, 8387584, 4192256,
            2093056, 1040384, 507904, 229376,
            65536, 0, 0, 16777472,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask8[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            811008, 4126720, 8387584, 8387584,
            8387584, 8387584, 8387584, 4192256,
            2093056, 1040384, 507904, 229376,
            65536, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask9[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 811008, 2027520, 4192256,
            4192256, 4192256, 4192256, 2093056,
            1040384, 507904, 229376, 65536,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask10[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 442368,
            1040384, 1040384, 1040384, 507904,
            229376, 65536, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask11[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            163840, 507904, 507904, 229376,
            65536, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask12[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 65536,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };

    static {
        // Runs at class initialization, after the mask field initializers above it, since Java
        // runs static initializers in textual order. Each array listed is therefore already
        // assigned when masks is built.
        masks = new int[][]{
                mask0,
                mask1,
                mask2,
                mask3,
                mask4,
                mask5,
                mask6,
                mask7,
                mask8,
                mask9,
                mask10,
                mask11,
                mask12
        };
    }

    @Override
    public final int getWidth() {
        // A constant rather than a value computed from any frame array. getHeight returns the same
        // 32, so the reported size never varies from frame to frame.
        return 32;
    }

    @Override
    public final int getHeight() {
        return 32;
    }

    @Override
    public int getFrameCount() {
        // Valid indices for getFrame therefore run from 0 to this count minus one, that is
        // 0..12.
        return masks.length;
    }

    @Override
    public int[] getFrame(int index) {
        // Hands out the shared static array itself, so a caller that writes into it alters that
        // frame for everyone. An index outside 0..12 throws ArrayIndexOutOfBoundsException.
        return masks[index];
    }
}
