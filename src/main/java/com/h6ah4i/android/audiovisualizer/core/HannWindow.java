/*
 * Computes one Hann window value, (1 - cos ω) / 2, which is 0 at ω = 0 and 1 at ω = π.
 */
package com.h6ah4i.android.audiovisualizer.core;

public final class HannWindow {
    private HannWindow() {
    }

    public static float hann(float omega) {
        float result = (1.0f - (float) Math.cos(omega)) * 0.5f;
        return result;
    }
}
