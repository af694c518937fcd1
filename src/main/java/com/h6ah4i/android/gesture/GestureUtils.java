/*
 * Converts between gesture data and text: a readable name for a gesture type id for logging, and
 * parsing of pattern strings into the packed codes that SequenceMatcher compares.
 */
package com.h6ah4i.android.gesture;

public final class GestureUtils {
    /**
     * Ids outside the defined gesture types give "unknown" rather than an error.
     */
    public static final String describe(int gestureType) {
        final String desc;
        switch (gestureType) {
            case GestureConstants.GESTURE_NONE:
                desc = "none";
                break;
            case GestureConstants.GESTURE_SWIPE_LEFT:
                desc = "swipe left";
                break;
            case GestureConstants.GESTURE_SWIPE_RIGHT:
                desc = "swipe right";
                break;
            case GestureConstants.GESTURE_SWIPE_UP:
                desc = "swipe up";
                break;
            case GestureConstants.GESTURE_SWIPE_DOWN:
                desc = "swipe down";
                break;
            case GestureConstants.GESTURE_CIRCLE_SINGLE_CW:
                desc = "circle single cw";
                break;
            case GestureConstants.GESTURE_CIRCLE_SINGLE_CCW:
                desc = "circle single ccw";
                break;
            case GestureConstants.GESTURE_CIRCLE_DOUBLE_CW:
                desc = "circle double cw";
                break;
            case GestureConstants.GESTURE_CIRCLE_DOUBLE_CCW:
                desc = "circle double ccw";
                break;
            case GestureConstants.GESTURE_S_SHAPE:
                desc = "S shape";
                break;
            default:
                desc = "unknown";
                break;
        }

        return desc;
    }

    /**
     * Tokens are separated by single spaces. Each token is a length digit from 1 to 4 followed by
     * a direction among U, UR, R, DR, D, DL, L, UL; anything else throws IllegalArgumentException.
     * An empty token, from doubled or leading spaces, fails in substring(0, 1) instead.
     */
    public static final int[] parseCodes(String input) {
        final String[] gestures = input.split(" ");
        final int[] r = new int[gestures.length];

        int index = 0;
        for (String gesture : gestures) {
            final String sub1 = gesture.substring(0, 1);
            final String sub2 = gesture.substring(1);

            final int len, dir;

            // The digit is one more than the stored length step, so "1" is step 0 and "4" is step
            // 3.
            if (sub1.equals("1")) {
                len = GestureConstants.LEN_1;
            } else if (sub1.equals("2")) {
                len = GestureConstants.LEN_2;
            } else if (sub1.equals("3")) {
                len = GestureConstants.LEN_3;
            } else if (sub1.equals("4")) {
                len = GestureConstants.LEN_4;
            } else {
                throw new IllegalArgumentException();
            }

            // direction codes run clockwise from up (0) to up-left (7)
            if (sub2.equals("U")) {
                dir = 0;
            } else if (sub2.equals("UR")) {
                dir = 1;
            } else if (sub2.equals("R")) {
                dir = 2;
            } else if (sub2.equals("DR")) {
                dir = 3;
            } else if (sub2.equals("D")) {
                dir = 4;
            } else if (sub2.equals("DL")) {
                dir = 5;
            } else if (sub2.equals("L")) {
                dir = 6;
            } else if (sub2.equals("UL")) {
                dir = 7;
            } else {
                throw new IllegalArgumentException();
            }

            // Example: "3UR" packs to LEN_3 (0x20) | 1 = 0x21, the same layout recognize builds
            // from touch steps.
            r[index] = len | dir;

            index++;
        }

        return r;
    }
}
