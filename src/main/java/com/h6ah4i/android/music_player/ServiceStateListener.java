/*
 * Adapts queue notifications to the service: a change of the current entry goes to
 * onPlaylistChanged, and other queue changes are ignored.
 */
package com.h6ah4i.android.music_player;

import com.h6ah4i.android.playqueue.PlayingQueue;
import com.h6ah4i.android.playqueue.PlayingQueueListener;

final class ServiceStateListener implements PlayingQueueListener {
    final MediaPlayerLocalService service;

    ServiceStateListener(final MediaPlayerLocalService service)
    {
        this.service = service;
    }

    @Override
    public final void onQueueChanged() {
        // Edits that leave the current entry alone need no player work.
        MediaPlayerLocalService.noop();
    }

    @Override
    public final void onPlaybackStateChanged(final PlayingQueue pl) {
        // The service itself decides whether the current entry really changed.
        service.onPlaylistChanged(pl);
    }
}
