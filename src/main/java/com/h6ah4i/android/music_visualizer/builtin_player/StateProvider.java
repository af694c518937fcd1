package com.h6ah4i.android.music_visualizer.builtin_player;

/**
 * Supplies the PlayerState returned by registerCallbacks.
 */
public interface StateProvider {
    PlayerState getPlayerState();
}
