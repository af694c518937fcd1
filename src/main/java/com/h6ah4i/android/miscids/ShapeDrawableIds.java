/*
 * Four consecutive ids, 0x7f060000 through 0x7f060003, in alphabetical name order.
 */
package com.h6ah4i.android.miscids;

public final class ShapeDrawableIds {
    public static final int circle = 0x7f060000;

    public static final int circle_small = 0x7f060001;

    public static final int particle = 0x7f060002;

    public static final int particle_small = 0x7f060003;
}
