/*
 * Holds three five-slot pulse rings, a next-write index for each ring, and the line buffer the
 * renderer refills for each band.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.buffer.LineBuffer;

final class ShockWaveState {
    LineBuffer lineBuffer = new LineBuffer(240);
    float[][] pulses;
    int[] pulseHeads;

    public ShockWaveState() {
        pulses = new float[3][5];
        pulseHeads = new int[3];
    }
}
