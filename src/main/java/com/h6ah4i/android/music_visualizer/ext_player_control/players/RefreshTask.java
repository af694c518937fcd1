/*
 * Runnable that reapplies its owner control's current playback state when run, by passing
 * owner.instance and owner.state to the owner class's static applyStateNow hook.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

final class RefreshTask implements Runnable {
    final SongbirdPlayerControl owner;
    RefreshTask(SongbirdPlayerControl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SongbirdPlayerControl.applyStateNow(owner.instance, this.owner.state);
    }
}
