/*
 * Marks the wrapped player as prepared, then passes the event to its current prepared listener, if
 * any.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

final class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    final TrackingMediaPlayer owner;

    PreparedForwarder(final TrackingMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // Set before the listener runs, so isReady can already pass inside that callback.
        owner.prepared = true;
        if (owner.preparedListener != null)
            owner.preparedListener.onPrepared(mp);
    }
}
