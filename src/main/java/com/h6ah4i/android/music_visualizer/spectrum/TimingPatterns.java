/*
 * Three constant long sequences, each starting with 0, followed by one 100, three 150s, or one
 * 300.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

public final class TimingPatterns {
    public final static long[] SHORT_DELAYS = {
            0, 100
    };

    public final static long[] MEDIUM_DELAYS = {
            0, 150, 150, 150
    };

    public final static long[] LONG_DELAYS = {
            0, 300
    };

}
