/*
 * Declares what an app widget needs from the player: the current track, whether it is playing,
 * playback commands, and shuffle and repeat setters, plus their integer codes.
 */
package com.h6ah4i.android.music_visualizer.widget;

import com.h6ah4i.android.metadata.TrackMetadata;

public interface WidgetController {
    TrackMetadata getCurrentTrack();

    void setShuffleMode(int shuffleMode);

    void setRepeatMode(int repeatMode);

    boolean isPlaying();

    void onPlay();

    void onPause();

    void onTogglePause();

    void onNext();

    void onPrevious();

    void onStop();

    int NO_TRACK = -1;
    int STATE_STOPPED = 0;
    int STATE_PLAYING = 1;
    /**
     * NO_REPEAT reuses -1, the same value as NO_TRACK, so the two groups must not be compared with
     * each other.
     */
    int NO_REPEAT = -1;
    int REPEAT_OFF = 0;
    int REPEAT_ONE = 1;
    int REPEAT_ALL = 2;
}
