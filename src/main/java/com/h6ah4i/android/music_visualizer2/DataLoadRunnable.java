/*
 * Captures an activity and an audio chooser result at construction, so that running it later hands
 * that same result to the activity's loadAudioChooserResult.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.audio_chooser.AudioChooserResultData;

final class DataLoadRunnable implements Runnable {
    private final AudioChooserResultData data;
    final MusicVisualizerMainActivity activity;

    DataLoadRunnable (MusicVisualizerMainActivity activity, AudioChooserResultData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        activity.loadAudioChooserResult(data);
    }
}
