/*
 * Fast float approximations of inverse square root, square root and atan2, with the first two
 * built on the raw IEEE 754 bit pattern.
 */
package com.h6ah4i.math.singlef.util;

public final class FloatMath {
    private static final float quarterPi = (float) (0.25 * Math.PI);
    private static final float threeQuarterPi = (float) (0.75 * Math.PI);

    private FloatMath() {
    }

    /**
     * Faster calculation of approximated inverse square root.
     */
    public static final float fastInverseSqrt(float v) {
        final int i = 0x5f3759df - (Float.floatToRawIntBits(v) >> 1);
        final float result = Float.intBitsToFloat(i);

        // One Newton–Raphson step, y·(1.5 − 0.5·v·y²), refines the bit-level first estimate.
        return result * (1.5f - 0.5f * v * result * result);
    }

    /**
     * Faster calculation of approximated sqrt.
     */
    public static final float fastSqrt(float v) {
        final int i = 0x1fbd0e66 + (Float.floatToRawIntBits(v) >> 1);
        final float result = Float.intBitsToFloat(i);

        return result;
    }

    /**
     * Faster calculation of approximated atan2() function.
     */
    public static final float atan2(float y, float x) {
        float result = 0;

        // When both inputs are zero, the result stays 0.
        if ((y != 0) || (x != 0)) {
            float abs_y = (y < 0) ? -y : y;
            float angle;

            if (x >= 0) {
                float r = (x - abs_y) / (x + abs_y);
                // r runs from 1 to -1 as the point turns from the +x axis to the +y axis, so angle
                // spans 0 to π/2; x = y = 1 gives r = 0 and exactly π/4.
                angle = quarterPi - quarterPi * r;
            } else {
                float r = (x + abs_y) / (abs_y - x);
                angle = threeQuarterPi - quarterPi * r;
            }

            // Angles were built from |y|, so a negative y mirrors them below the x axis.
            result = (y < 0) ? -angle : angle;
        }

        return result;
    }
}
