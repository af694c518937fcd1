/*
 * Exposes the bound built-in player service, which may be null before it connects.
 */
package com.h6ah4i.android.music_visualizer.core;

import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;

public interface PlayerServiceProvider {
    BuiltInPlayerService getPlayerService();
}
