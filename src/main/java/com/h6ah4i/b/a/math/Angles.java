package com.h6ah4i.b.a.math;

public final class Angles {

    /**
     * Approximates atan2(y, x).
     *
     * @param y
     *            y coordinate
     * @param x
     *            x coordinate
     * @return - between -PI..PI
     */
    final static public float atan2(float y, float x) {
        float p;
        float r;

        // Both coordinates zero return 0 rather than dividing 0 by 0.
        if (y == 0 && x == 0) {
            return 0;
        }

        // p is |y|. The result is mirrored for negative y. For example, x=1, y=1 gives exactly
        // PI/4.
        p = (y < 0) ? -y : y;

        if (x < 0) {
            // 90 deg < angle <= 180 deg
            r = ((float) (Math.PI * 3.0 / 4.0)) - ((float) (Math.PI / 4.0)) * ((x + p) / (p - x));
        } else {
            // 0 deg <= angle <= 90 deg
            r = ((float) (Math.PI / 4.0)) - ((float) (Math.PI / 4.0)) * ((x - p) / (p + x));
        }

        // y < 0 ? if so apply (-)
        return (y < 0) ? -r : r;
    }

}
