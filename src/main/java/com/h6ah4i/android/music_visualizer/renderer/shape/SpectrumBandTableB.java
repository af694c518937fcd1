/*
 * Supplies a fixed sequence of thirteen integer patterns by index. Each pattern is a static array
 * of 32 ints written as 8 rows of 4. The static initializer gathers them into masks in order,
 * getCount reports how many there are, and getPattern returns the one at a given index. All
 * instances share the same static arrays, so no result depends on instance state.
 */
package com.h6ah4i.android.music_visualizer.renderer.shape;

public final class SpectrumBandTableB extends ShapeProvider {
    /**
     * Ordered table of every pattern. Position i holds maski, so its length, 13, is what getCount
     * returns.
     */
    private static int masks[][];
    /**
     * Holds the same values as mask12. Only slot 15, the last cell of the fourth row, is nonzero,
     * so the sequence starts and ends on the same pattern.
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
            0, 0, 0, 65536,
            65536, 974848, 278528, 163840,
            229376, 442368, 532480, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask2[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 65536, 65536,
            163840, 1863680, 532480, 278528,
            278528, 344064, 442368, 532480,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask3[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 65536, 65536, 163840,
            278528, 16268800, 2099200, 1052672,
            532480, 532480, 598016, 1495040,
            1585152, 2099200, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask4[] = {
            0, 0, 0, 0,
            0, 0, 0, 65536,
            65536, 229376, 442368, 278528,
            33324800, 12584448, 6294528, 3151872,
            1052672, 1052672, 1052672, 1282048,
            3074048, 3684352, 6294528, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask5[] = {
            0, 0, 0, 0,
            0, 163840, 0, 65536,
            65536, 134447136, 442368, 67387456,
            301760272, 12649984, 6638592, 3381248,
            1216512, 1331200, 1052672, 1282048,
            3074048, 3684352, 6294528, 33554560,
            8389120, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask6[] = {
            0, 0, 0, 0,
            532480, 278528, 0, 65536,
            268501008, 134447136, 442368, 278528,
            33390336, 817956376, 7171072, 3381248,
            1282048, 1495040, 1331200, 1282048,
            3074048, 3684352, 6294528, 0,
            67108928, 138413088, 4195328, 0,
            0, 0, 0, 0
    };
    /**
     * Matches mask8 except in slots 3, 10 and 25.
     */
    private static int mask7[] = {
            0, 0, 0, 65536,
            0, 0, 0, 65536,
            65536, 229376, 537378824, 507904,
            33554176, 16776704, 8387584, 4192256,
            2093056, 2093056, 2093056, 2093056,
            4126720, 3684352, 6294528, 0,
            0, 67108928, 0, 0,
            0, 0, 0, 0
    };
    private static int mask8[] = {
            0, 0, 0, 0,
            0, 0, 0, 65536,
            65536, 229376, 507904, 507904,
            33554176, 16776704, 8387584, 4192256,
            2093056, 2093056, 2093056, 2093056,
            4126720, 3684352, 6294528, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask9[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 65536, 65536, 229376,
            507904, 16776704, 4192256, 2093056,
            1040384, 1040384, 1040384, 2027520,
            1585152, 2099200, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask10[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 65536, 65536,
            229376, 2093056, 1040384, 507904,
            507904, 507904, 442368, 532480,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };
    private static int mask11[] = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 65536,
            65536, 1040384, 507904, 229376,
            229376, 442368, 532480, 0,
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
        // Runs at class initialization, after the mask field initializers above it, because Java
        // runs static initializers in textual order. Every element listed here is therefore
        // already assigned.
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
    public int getCount() {
        // Fixed at 13 once the class is initialized, so valid indices for getPattern are 0 through
        // 12.
        return masks.length;
    }

    @Override
    public int[] getPattern(int index) {
        // Returns the shared static array itself, so a caller writing into it changes that pattern
        // for every later caller. An index below 0 or above 12 throws
        // ArrayIndexOutOfBoundsException.
        return masks[index];
    }
}
