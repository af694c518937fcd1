package com.h6ah4i.android.music_visualizer.builtin_player;

/**
 * Abstract player settings: shuffle states, audio effects flag and type, scrobbling flag, and
 * repeat and shuffle modes.
 */
public abstract class PlayerState {
    public abstract String getShuffleStates();
    public abstract void setShuffleStates(String shuffleStates);
    public abstract int getAudioEffectsType();
    public abstract boolean isAudioEffectsEnabled();
    public abstract boolean isScrobblingEnabled();
    public abstract int getRepeatMode();
    public abstract void setRepeatMode(int repeatMode);
    public abstract int getShuffleMode();
    public abstract void setShuffleMode(int shuffleMode);
}
