/*
 * Turns three smoothed band values and their beat flags into boosted, clamped levels, plus a copy
 * of those levels smoothed half-way. It keeps each band's previous input so that every call can
 * react to rises.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audio.utils.BandSmoother;
import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class SmoothedSpectrum {
    public float[] rawLevels;
    public float[] levels;
    public float[] smoothedLevels;

    private static final float SMOOTHING_FACTOR = 0.5f;

    public SmoothedSpectrum() {
        rawLevels = new float[3];
        levels = new float[3];
        smoothedLevels = new float[3];
    }

    private void updateLevels(final BandSmoother src, final BeatDetector2 bd) {
        final float[] intSmoothed = src.getSmoothedBands();

        final boolean[] beat = bd.getBeats();

        // Both source arrays need at least three entries, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < levels.length; ++i) {
            float intLevel = intSmoothed[i] - rawLevels[i];

            // Input times 0.7 plus three times its rise since the last call. For example, 0.4
            // after 0.2 gives 0.28 + 0.6 = 0.88, which becomes 1.32 on a beat and is clamped to
            // 1.0.
            float intLevel2 = intSmoothed[i] * .7f + intLevel * 3.0f;

            if (beat[i])
                intLevel2 *= 1.5f;

            // Stores the input only after the rise has been taken, so the next call measures
            // against this value.
            rawLevels[i] = intSmoothed[i];

            levels[i] = FloatTolerance.clamp(intLevel2, 0.0f, 1.0f);

            // A factor of 0.5 lands half-way between the old smoothed value and the new level, so
            // 0 and 1.0 give 0.5.
            smoothedLevels[i] = FloatTolerance.lerp(
                    smoothedLevels[i], levels[i], SMOOTHING_FACTOR);
        }
    }
}
