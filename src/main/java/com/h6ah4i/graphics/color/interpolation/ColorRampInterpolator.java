package com.h6ah4i.graphics.color.interpolation;

import com.h6ah4i.color.HsvColor;

/**
 * A ColorInterpolator in HSV space whose positions snap to a ramp of the given number of steps.
 */
public final class ColorRampInterpolator extends ColorInterpolator {
    private final int steps;

    public ColorRampInterpolator(HsvColor first, HsvColor second, int steps) {
        super(first, second);
        this.steps = steps;
    }

    @Override
    public HsvColor interpolate(float t) {
        final float last = steps - 1;
        final float clamped = (t < 0.0f) ? 0.0f : ((t > 1.0f) ? 1.0f : t);
        return super.interpolate((last > 0) ? Math.round(clamped * last) / last : 0.0f);
    }
}
