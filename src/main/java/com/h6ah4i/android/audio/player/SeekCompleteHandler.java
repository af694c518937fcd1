/*
 * Passes each seek-complete callback on to the engine's seekCompleteListener when one is set;
 * otherwise it does nothing.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final PlaybackEngine player;

    SeekCompleteHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if (player.seekCompleteListener != null) {
            player.seekCompleteListener.onSeekComplete(mp);
        }
    }
}
