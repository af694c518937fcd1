/*
 * Converts the AudioSource preference enum into the int codes the visualizer uses: Normal gives 0,
 * Snoop 1 and Microphone 2.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;

public final class AudioSourceTypes {
    private AudioSourceTypes() {
    }

    public static int toVisualizerAudioSourceType(AudioSource mode) {
        switch (mode) {
            case Normal:
                return 0;

            case Snoop:
                return 1;

            case Microphone:
                return 2;

            default:
                // Any other constant throws. A null mode fails earlier, with a
                // NullPointerException at the switch.
                throw new IllegalArgumentException("toVisualizerAudioSourceType() method does not handled the value; mode = " + mode.name());
        }
    }
}
