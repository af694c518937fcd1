/*
 * Single-precision fractions of pi, computed in double and then narrowed, along with fixed
 * tolerance and magnitude limits.
 */
package com.h6ah4i.math.singlef.constants;

public final class FloatConstants {
    public static final float PI = (float)Math.PI;
    public static final float TWO_PI = (float)(2.0 * Math.PI);
    public static final float HALF_PI = (float)(0.5 *  Math.PI);
    public static final float QUARTER_PI = (float)(0.25 * Math.PI);

    public static final float EPSILON = 0.00001f;
    public static final float LARGE = 1.0e37f;
    public static final float SMALL = 1.0e-37f;
    /**
     * The int shift gives 2^23, which is 8388608, and it widens exactly to float.
     */
    public static final float MANTISSA_LIMIT = 1 << 23;
    public static final float NEG_MANTISSA_LIMIT = -1 << 23;
}
