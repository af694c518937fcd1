package com.h6ah4i.android.music_visualizer.renderer;

/**
 * Per-band levels of the three beat bands: this frame's, the raw input of the previous frame, and
 * a smoothed copy.
 */
final class BandLevels {
    final float[] current = new float[3];
    final float[] previous = new float[3];
    final float[] smoothed = new float[3];
}
