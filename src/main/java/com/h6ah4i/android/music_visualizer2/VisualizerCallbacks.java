/*
 * Receives position, track, play, repeat and shuffle state, control enabling, stop and pause.
 * PlayerControlCallback calls all of these except onStopped and onPaused.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.metadata.TrackMetadata;

public interface VisualizerCallbacks {
    void setPosition(long position);

    void setTrack(TrackMetadata track);

    void onPlayStateChanged(int state);

    void onRepeatModeChanged(int mode);

    void onShuffleModeChanged(int mode);

    void setControlsEnabled(boolean enabled);

    void onStopped();

    void onPaused();
}
