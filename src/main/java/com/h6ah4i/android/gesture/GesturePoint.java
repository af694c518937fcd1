/*
 * Mutable coordinate pair kept in a pool and reused; set returns the same instance, so a point
 * popped from the pool is filled in one call.
 */
package com.h6ah4i.android.gesture;

public final class GesturePoint {
    public float x, y;

    public GesturePoint() {
        super();

        x = y = 0;
    }

    public final GesturePoint set(float x2, float y2) {
        x = x2;
        y = y2;
        return this;
    }

    @Override
    public final String toString() {
        return String.format("(%.1f, %.1f)", x, y);
    }
}
