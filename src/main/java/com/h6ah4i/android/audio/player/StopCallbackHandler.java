/*
 * Turns a stop request into the engine's playbackListener.onStop() call; without a listener the
 * request is dropped.
 */
package com.h6ah4i.android.audio.player;

final class StopCallbackHandler implements OnLoopListener {
    final PlaybackEngine player;

    StopCallbackHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void onStopRequested() {
        if (player.playbackListener != null) {
            player.playbackListener.onStop();
        }
    }
}
