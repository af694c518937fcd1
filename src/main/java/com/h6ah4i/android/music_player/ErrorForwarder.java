/*
 * Sends the platform's error callback on to whichever error listener the wrapped player currently
 * holds.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

final class ErrorForwarder implements MediaPlayer.OnErrorListener {
    final TrackingMediaPlayer owner;

    ErrorForwarder(final TrackingMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(
            final MediaPlayer mp, final int what,
            final int extra)
    {
        // With no listener this returns false, which MediaPlayer takes as unhandled, so it goes on
        // to call its completion listener.
        return owner.errorListener != null
                ? owner.errorListener.onError(mp, what, extra)
                : false;
    }
}
