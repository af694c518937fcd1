/*
 * Seek-complete listener the service installs on its player for each new track; it holds the
 * service but takes no action.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerLocalService service;

    SeekCompleteHandler(final MediaPlayerLocalService service)
    {
        this.service = service;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer mp) {
        // Nothing to do when a seek completes.
    }
}
