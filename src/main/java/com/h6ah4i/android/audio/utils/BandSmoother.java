/*
 * An audio processor that also exposes its smoothed band values and their smoothing state arrays.
 */
package com.h6ah4i.android.audio.utils;

public interface BandSmoother extends AudioProcessor {
    float[] getSmoothedBands();

    float[] getSmoothingState();
}
