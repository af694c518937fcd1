/*
 * An audio processor that also exposes per-band beat flags and integer beat states.
 */
package com.h6ah4i.android.audio.utils;

public interface BeatDetector2 extends AudioProcessor {
    boolean[] getBeats();

    int[] getBeatStates();
}
