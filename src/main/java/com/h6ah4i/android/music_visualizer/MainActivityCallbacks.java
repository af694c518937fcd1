/*
 * Maps queue-dialog actions one to one: a drag moves an item between positions, a click plays the
 * item, a long click opens the operation dialog, and a removal deletes it. The booleans the two
 * click handlers return come straight from the helper each one calls.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.music_visualizer.dialog.PlayingQueueListener;

/**
 * Forwards queue-dialog events to static helpers on the main activity.
 */
final class MainActivityCallbacks
        implements PlayingQueueListener {

    final MusicVisualizerMainActivity owner;

    MainActivityCallbacks(MusicVisualizerMainActivity activity) {
        owner = activity;
    }

    @Override
    public final void moveItem(int fromPosition, int toPosition) {
        MusicVisualizerMainActivity.moveQueueItem(owner, fromPosition, toPosition);
    }

    @Override
    public final boolean handleItemLongClick(long queueItemId) {
        return MusicVisualizerMainActivity.showQueueOperationDialog(owner, queueItemId);
    }

    @Override
    public final boolean handleItemClick(long queueItemId) {
        return MusicVisualizerMainActivity.playQueueItem(owner, queueItemId);
    }

    @Override
    public final void removeItem(long queueItemId) {
        MusicVisualizerMainActivity.removeQueueItem(owner, queueItemId);
    }
}
