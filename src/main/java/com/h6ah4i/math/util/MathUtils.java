/*
 * Integer clamping helpers, where clamp accepts its bounds in either order.
 */
package com.h6ah4i.math.util;

public final class MathUtils {

    private MathUtils() {
    }

    public static final int clamp(int input, int min, int max) {
        int range_min;
        int range_max;
        // Reversed bounds are swapped, so clamp(15, 10, 0) uses the range 0..10 and returns 10.
        if (min > max) {
            range_min = max;
            range_max = min;
        } else {
            range_min = min;
            range_max = max;
        }

        // Inputs already inside the range, including either bound, come back unchanged.
        if (input < range_min) {
            input = range_min;
        } else if (input > range_max) {
            input = range_max;
        }

        return input;
    }

    @SuppressWarnings("unused")
    private static int sign(int a) {
        return a >= 0 ? 1 : -1;
    }

    @SuppressWarnings("unused")
    private static int min(int a, int b) {
        return a <= b ? a : b;
    }

    @SuppressWarnings("unused")
    private static int max(int a, int b) {
        return a >= b ? a : b;
    }
}
