/*
 * Mutable snapshot of one player's shuffle, repeat, play state, position in milliseconds and
 * current track, together with the allowed constant values. The three public setters accept only
 * their listed constants and throw IllegalArgumentException for anything else, but the fields are
 * public and some callers write them directly. The track field holds the TrackMetadata created
 * with the object, and the shown methods never replace it: setTrack and copyFrom hand new data to
 * its assignFrom.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import com.h6ah4i.android.metadata.TrackMetadata;

public final class PlaybackState {
    /**
     * Repeat, shuffle and play-state values share small integers, so a field holding 1 means
     * something different in each.
     */
    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_ON = 1;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_INVALID = 3;
    /**
     * A new state starts as shuffle off, repeat off, stopped, position 0 and an empty track.
     */
    public int shuffleMode = SHUFFLE_OFF;
    public int repeatMode = REPEAT_OFF;
    public int playState = STATE_STOPPED;
    public long position = 0;
    public TrackMetadata track = new TrackMetadata();

    public final void setShuffleMode(int mode) {
        switch (mode) {
            case SHUFFLE_OFF:
            case SHUFFLE_ON:
                break;

            default:
                throw new IllegalArgumentException("setShuffleEnabled(" + mode + ")");
        }

        shuffleMode = mode;
    }

    public final void setRepeatMode(int mode) {
        switch (mode) {
            case REPEAT_OFF:
            case REPEAT_ONE:
            case REPEAT_ALL:
                break;
            default:
                throw new IllegalArgumentException("setRepeatMode(" + mode + ")");
        }

        repeatMode = mode;
    }

    public final void setPlayState(int state) {
        switch (state) {
            case STATE_STOPPED:
            case STATE_PLAYING:
            case STATE_PAUSED:
            case STATE_INVALID:
                break;
            default:
                throw new IllegalArgumentException("setPlayState(" + state + ")");
        }

        playState = state;
    }

    private void setPosition(long position) {
        this.position = position;
    }

    private int getShuffleMode() {
        return shuffleMode;
    }

    private int getRepeatMode() {
        return repeatMode;
    }

    private int getPlayState() {
        return playState;
    }

    private long getPosition() {
        return position;
    }

    private TrackMetadata getTrack() {
        return track;
    }

    /**
     * A null source leaves this state unchanged.
     */
    private void copyFrom(PlaybackState other) {
        if (other == null)
            return;

        this.shuffleMode = other.shuffleMode;
        this.repeatMode = other.repeatMode;
        this.playState = other.playState;
        this.position = other.position;
        this.track.assignFrom(other.track);
    }

    /**
     * Passes the data to assignFrom on the owned track object, so code that held
     * playbackState.track keeps the same object.
     */
    public final void setTrack(TrackMetadata track) {
        this.track.assignFrom(track);
    }
}
