/*
 * Holds the play state for one spectrum band (a count, a current index, a step and a timestamp)
 * and returns the provider's pattern at that index.
 */
package com.h6ah4i.android.music_visualizer.renderer.shape;

public final class SpectrumBandState extends ShapeSet {
    public int count = 0;
    public int index = 0;
    public int step = 0;
    public long timestamp = 0;

    public SpectrumBandState(ShapeProvider provider) {
        super(provider);
    }

    @Override
    public int[] getPattern() {
        return provider.getPattern(index);
    }
}
