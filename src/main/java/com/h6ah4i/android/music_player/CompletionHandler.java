/*
 * When the player reaches the end of a track, this drops the foreground notification and tells the
 * listener, then advances the queue. At the queue's end it wraps to the first entry, which plays
 * only in repeat mode 1 and otherwise is prepared and left paused.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;
import android.util.Log;

final class CompletionHandler implements MediaPlayer.OnCompletionListener {
    final MediaPlayerLocalService service;

    CompletionHandler(final MediaPlayerLocalService service)
    {
        this.service = service;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        service.stopForegroundNotification();
        // The listener learns of the stop before the queue moves, so it may run before the next
        // track is prepared.
        service.callback.onServiceAttached(service);
        try {
            // Repeat mode 1 keeps playing after wrapping around the queue
            service.skipTrack(service.getRepeatMode() == 1);
        } catch (final RuntimeException e) {
            // A failure while advancing is only logged, so the completion callback still returns
            // normally.
            Log.w(MediaPlayerLocalService.TAG, "onMediaCompletion()", e);
        }
    }
}
