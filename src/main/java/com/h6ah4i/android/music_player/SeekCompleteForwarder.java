/*
 * Passes seek-complete events from the wrapped player to its current listener, doing nothing when
 * none is set.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

final class SeekCompleteForwarder implements MediaPlayer.OnSeekCompleteListener {
    final TrackingMediaPlayer owner;

    SeekCompleteForwarder(final TrackingMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer mp) {
        // Read on every event, so a listener swapped in later takes effect at once.
        if (owner.seekCompleteListener != null)
            owner.seekCompleteListener.onSeekComplete(mp);
    }
}
