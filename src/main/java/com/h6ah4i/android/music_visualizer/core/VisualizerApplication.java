package com.h6ah4i.android.music_visualizer.core;

import com.h6ah4i.android.music_visualizer.builtin_player.PlayerState;

/**
 * What the built-in player service asks of its application: the service configuration and the
 * stored player state.
 */
public interface VisualizerApplication {
    Availability createServiceConfig();

    PlayerState getPlayerState();
}
