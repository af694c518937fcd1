/*
 * When a queued track finishes preparing, this sets looping from the repeat mode, updates the
 * visualizer and listener, and starts playback unless the service asked for a paused prepare.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.media.MediaInfo;

final class PreparedHandler implements MediaPlayer.OnPreparedListener {
    final MediaPlayerLocalService service;

    PreparedHandler(final MediaPlayerLocalService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // A null track means clearCurrentTrack ran after prepareAsync, so the event is ignored.
        final MediaInfo track = service.currentTrack;
        if (track != null) {
            // Looping is set again on every prepare, as repeat mode 2 asks for.
            final boolean looping = service.getRepeatMode() == 2;
            mp.setLooping(looping);
            service.cancelDelayedAction();
            service.notifyVisualizerChanged(track);
            // The old notification is removed; startTrack or a later startPlayerNow shows a new
            // one.
            service.stopForeground(true);
            service.callback.onPlayerPrepared(service);

            // With pendingResume set, the track stays paused until startPlayerNow starts it.
            if (!service.pendingResume) {
                try {
                    service.startTrack(track);
                } catch (final IllegalStateException e) {
                    Log.e(MediaPlayerLocalService.TAG, "onMediaPrepared", e);
                }
            }
        }
    }
}
