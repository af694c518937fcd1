/*
 * Relays MediaPlayer errors to the engine's errorListener and returns its answer; with no listener
 * it returns false, so MediaPlayer treats the error as unhandled.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

final class ErrorHandler implements MediaPlayer.OnErrorListener {
    final PlaybackEngine player;

    ErrorHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        boolean result = false;
        if (player.errorListener != null) {
            result = player.errorListener.onError(mp, what, extra);
        }
        return result;
    }
}
