package com.h6ah4i.android.music_visualizer.builtin_player;

/**
 * Supplies the player's PlayerState.
 */
public interface StateProvider {
    PlayerState getPlayerState();
}
