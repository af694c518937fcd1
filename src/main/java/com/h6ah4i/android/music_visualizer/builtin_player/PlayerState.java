package com.h6ah4i.android.music_visualizer.builtin_player;

/**
 * Abstract player state: track path, position, play and load flags, and repeat and shuffle modes.
 */
public abstract class PlayerState {
    public abstract String getTrackPath();
    public abstract void setTrackPath(String trackPath);
    public abstract int getPosition();
    public abstract boolean isPlaying();
    public abstract boolean isLoaded();
    public abstract int getRepeatMode();
    public abstract void setRepeatMode(int repeatMode);
    public abstract int getShuffleMode();
    public abstract void setShuffleMode(int shuffleMode);
}
