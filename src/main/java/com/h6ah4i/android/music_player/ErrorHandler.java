/*
 * Reports each player error to the service's PlayerListener and lets that answer decide whether
 * the error counts as handled.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

final class ErrorHandler implements MediaPlayer.OnErrorListener {
    final MediaPlayerLocalService service;

    ErrorHandler(final MediaPlayerLocalService service)
    {
        this.service = service;
    }

    @Override
    public final boolean onError(final MediaPlayer mp,
                                 final int what, final int extra) {
        // MediaPlayer reads this result: false makes it go on to call the completion listener.
        return service.callback.onTrackEvent(what, extra);
    }
}
