/*
 * Relays MediaPlayer info events to the engine's infoListener and returns its result; with no
 * listener set it returns false.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

final class InfoHandler implements MediaPlayer.OnInfoListener {
    final PlaybackEngine player;

    InfoHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean result = false;
        if (player.infoListener != null) {
            result = player.infoListener.onInfo(mp, what, extra);
        }
        return result;
    }
}
