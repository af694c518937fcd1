/*
 * Runnable posted to the control's handler that sends the whole playbackState to the listener,
 * always with the playing flag set to true.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

final class ApplyStateTask implements Runnable {
    final PowerampPlayerControl player;

    ApplyStateTask(PowerampPlayerControl player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.self.applyState(player.playbackState, true);
    }
}
