/*
 * Routes play and delete operations on playing queue entries, each identified by a long uid, to
 * the activity's playQueueEntry and deleteQueueEntry. The uid is passed on unchanged.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.dialogs.PlayingQueueOperationCallback;

final class PlaybackListener implements PlayingQueueOperationCallback {
    final MusicVisualizerMainActivity activity;

    PlaybackListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void addToPlaylist(long uid) {
    }

    @Override
    public final void play(long uid) {
        activity.playQueueEntry(uid);
    }

    @Override
    public final void delete(long uid) {
        activity.deleteQueueEntry(uid);
    }
}
