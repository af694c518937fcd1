/*
 * Shared numbers for the recognizer: the point-list capacity and density-independent distance
 * limits, the gesture type ids sent to listeners, pattern priorities, the bit layout of a packed
 * step code, the flags used to classify a step's angle, and radian thresholds.
 */
package com.h6ah4i.android.gesture;

public final class GestureConstants {
    /**
     * Capacity of the point list. SequenceMatcher also uses it to size its score matrix, so
     * patterns and windows can hold at most 48 codes.
     */
    public static final int MAX_POINT_LENGTH = 48;

    /**
     * Scaled by screen density, squared and halved; at density 2 a new point must be at least
     * sqrt(450), about 21 px, from the last one.
     */
    public static final float MIN_POINT_DISTANCE = 15.0f;
    /**
     * Scaled by density and squared; compared against the squared diagonal of the path's bounding
     * box.
     */
    public static final float MIN_GESTURE_SIZE = 60.0f;

    /**
     * Gesture type ids reported through GestureListener; GESTURE_NONE is also the type of the
     * slide and sentinel patterns.
     */
    public static final int GESTURE_NONE = 0;
    public static final int GESTURE_SWIPE_LEFT = 1;
    public static final int GESTURE_SWIPE_RIGHT = 2;
    public static final int GESTURE_SWIPE_UP = 3;
    public static final int GESTURE_SWIPE_DOWN = 4;
    public static final int GESTURE_CIRCLE_SINGLE_CW = 5;
    public static final int GESTURE_CIRCLE_SINGLE_CCW = 6;
    public static final int GESTURE_CIRCLE_DOUBLE_CW = 7;
    public static final int GESTURE_CIRCLE_DOUBLE_CCW = 8;
    public static final int GESTURE_S_SHAPE = 9;

    /**
     * A pattern whose priority is below the current pattern's is not accepted. It becomes the
     * timeout sentinel instead, and that sentinel's 10000 outranks every listed pattern.
     */
    public static final int PRIORITY_INVALID = -1;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_TIMEOUT = 10000;

    // a code holds the direction in its low bits and the length step in its high bits
    public static final int SLOPE_DIR_MASK = 0x07;
    public static final int SLOPE_DIR_SHIFT = 0;
    public static final int SLOPE_LEN_MASK = 0xf0;
    public static final int SLOPE_LEN_SHIFT = 4;

    /**
     * Length steps 0 to 3 stored in the high nibble, so LEN_4 is step 3.
     */
    public static final int LEN_1 = 0x00;
    public static final int LEN_2 = 0x10;
    public static final int LEN_3 = 0x20;
    public static final int LEN_4 = 0x30;

    // flags used to classify the slope of a step
    public static final int SLOPE_GT_ZERO = 0x01;
    public static final int SLOPE_LT_ZERO = 0x02;
    public static final int SLOPE_RIGHT = 0x04;
    public static final int SLOPE_LEFT = 0x08;

    /**
     * Radian thresholds: odd multiples of pi/8 bound the eight 45-degree direction sectors,
     * PI_1_18 is the 10-degree tolerance used to merge collinear points, and PI2 is a full turn.
     */
    public static final float PI1_8 = 0.3926991f;
    public static final float PI3_8 = 1.1780972f;
    public static final float PI5_8 = 1.9634955f;
    public static final float PI7_8 = 2.7488937f;
    public static final float PI_1_18 = 0.17453294f;
    public static final float PI2 = 6.2831855f;
}
