/*
 * Posted by DeferredRefreshPlayer.requestUpdate. When run, it calls notifyPlaying(true) on the
 * player regardless of its actual state.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

final class PlayerRefreshRunnable implements Runnable {
    final DeferredRefreshPlayer player;

    PlayerRefreshRunnable(final DeferredRefreshPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.self.notifyPlaying(true);
    }
}
