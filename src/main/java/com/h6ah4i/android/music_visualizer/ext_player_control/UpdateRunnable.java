/*
 * Posted by MusicServicePlayer. When run, it applies the player's state through applyState,
 * passing whether the current track has a URI as the flag.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

final class UpdateRunnable implements Runnable {
    final MusicServicePlayer player;

    UpdateRunnable(final MusicServicePlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.self.applyState(player.state, MusicServicePlayer.hasUri(player.state));
    }
}
