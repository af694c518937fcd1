/*
 * Answers MediaPlayer errors with the service's fallback flag; returning false lets MediaPlayer go
 * on to call its completion listener, and returning true marks the error as handled.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.media.MediaPlayer;

final class ErrorHandler implements MediaPlayer.OnErrorListener {
    final BuiltInPlayerService service;

    ErrorHandler(BuiltInPlayerService service) {
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return BuiltInPlayerService.shouldUseFallback();
    }
}
