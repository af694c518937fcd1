/*
 * Posted by PackagePlayerControl. When run, it re-applies the player's stored state through
 * applyState with the flag fixed to true.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

final class DeferredRefreshRunnable implements Runnable {
    final PackagePlayerControl player;

    DeferredRefreshRunnable(PackagePlayerControl player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.self.applyState(player.state, true);
    }
}
