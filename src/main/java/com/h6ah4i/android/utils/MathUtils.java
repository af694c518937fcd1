/*
 * Integer minimum and maximum over two or three values, plus a clamp into 250 to 500.
 */
package com.h6ah4i.android.utils;

public final class MathUtils {

    private static int maxOfThree(int a, int b, int c) {
        return maxOf(a, maxOf(b, c));
    }

    private static int maxOf(int a, int b) {
        return a > b ? a : b;
    }

    private static int minOfThree(int a, int b, int c) {
        return minOf(a, minOf(b, c));
    }

    private static int minOf(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Bounds are inclusive: 100 becomes 250, 700 becomes 500, 300 stays 300.
     */
    private static int clampBetween250And500(int value) {
        if (value < 250) {
            value = 250;
        } else if (value > 500) {
            value = 500;
        }
        return value;
    }
}
