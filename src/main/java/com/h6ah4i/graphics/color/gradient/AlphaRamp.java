/*
 * Blends a fixed pair of HSV colours with alpha at position t into one reused result object. Hue
 * goes through ColorInterpolator.interpolateHue under the hue mode set here, and saturation, value
 * and alpha are straight linear blends.
 */
package com.h6ah4i.graphics.color.gradient;

import com.h6ah4i.color.HsvaColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;

/**
 * Blends two HSV colours with alpha by a position of 0 (first) .. 1 (second), as
 * ColorInterpolator does in HSV space.
 */
public final class AlphaRamp {
    public final HsvaColor first;
    public final HsvaColor second;
    /**
     * Overwritten and returned by every sample call, so a caller keeps a result only by copying it
     * before the next call.
     */
    private final HsvaColor current = new HsvaColor();
    private int hueMode;

    public AlphaRamp(HsvaColor first, HsvaColor second) {
        this.first = first;
        this.second = second;
    }

    public void setHueMode(int hueMode) {
        this.hueMode = hueMode;
    }

    /**
     * t is not clamped: with saturations 0.2 and 0.6, t = 1.5 gives 0.8.
     */
    public HsvaColor sample(float t) {
        current.hue = ColorInterpolator.interpolateHue(first.hue, second.hue, t, hueMode);
        current.saturation = first.saturation + (second.saturation - first.saturation) * t;
        current.value = first.value + (second.value - first.value) * t;
        current.alpha = first.alpha + (second.alpha - first.alpha) * t;
        return current;
    }
}
