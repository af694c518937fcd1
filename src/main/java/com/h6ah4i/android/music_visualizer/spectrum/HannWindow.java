/*
 * Hann window weight 0.5·(1 − cos θ), ranging from 0 to 1.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

import android.util.FloatMath;

public final class HannWindow {
    public static float hann(float theta) {
        return 0.5f * (1f - FloatMath.cos(theta));
    }

}
