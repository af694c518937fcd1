/*
 * Extends the platform Visualizer so it keeps the audio session id it was constructed with. While
 * its logging flag is on, it logs each setEnabled call and adds a warning when the result is not
 * SUCCESS.
 */
package com.h6ah4i.android.visualizer;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.util.Log;

public class ExtendedVisualizer extends Visualizer {

    private static final String TAG = ExtendedVisualizer.class.getSimpleName();

    private final int audioSessionId;
    private boolean loggingEnabled = false;

    public ExtendedVisualizer(int audioSessionId) {
        super(audioSessionId);

        this.audioSessionId = audioSessionId;
    }

    public final int getAudioSessionId() {
        return this.audioSessionId;
    }

    @Override
    public int setEnabled(boolean enabled) {
        // The superclass status is returned as it is; logging never changes it.
        int result = super.setEnabled(enabled);

        if (this.loggingEnabled) {
            Log.i(TAG, "setEnabled(" + enabled + ")");

            if (result != AudioEffect.SUCCESS) {
                Log.w(TAG, "setEnabled() failed - " + result);
            }
        }

        return result;
    }
}
