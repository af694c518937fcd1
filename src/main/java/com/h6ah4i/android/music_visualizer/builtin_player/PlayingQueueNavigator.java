/*
 * Adapts PlayingQueueManager to the TrackNavigator interface by moving the queue position and
 * copying queue items into MediaItem objects. One QueueItemState, cursor, is passed to every fill
 * call in nextItem.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import com.h6ah4i.android.audio.player.MediaItem;
import com.h6ah4i.android.audio.player.TrackNavigator;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueItemState;

final class PlayingQueueNavigator implements TrackNavigator {
    PlayingQueueManager playlist;
    QueueItemState cursor;

    public PlayingQueueNavigator(PlayingQueueManager playingQueueManager) {
        this.playlist = playingQueueManager;
        this.cursor = new QueueItemState();
    }

    /**
     * After this, resolveIndex, resolveIndexAtTime, resolveState and nextItem with offsets 0 to 2
     * dereference null, so the navigator must not be used again.
     */
    private void releaseQueue() {
        playlist = null;
        cursor = null;
    }

    @Override
    public final int resolveIndex(int offset) {
        // Returns -1 for an empty queue or for any offset other than -1, 0 or 1; 0 when the move
        // succeeds or none is needed; and 1 when the move returns false, for example offset 1 with
        // moveToNext returning false.
        if (playlist.getCount() <= 0) {
            return -1;
        }
        int error = 0;
        switch (offset) {
            case -1:
                if (!playlist.moveToPrevious()) {
                    error = 1;
                }
                break;
            case 0:
                break;
            case 1:
                if (!playlist.moveToNext()) {
                    error = 1;
                }
                break;
            default:
                return -1;
        }
        return error;
    }

    @Override
    public final int resolveIndexAtTime(long position) {
        return (playlist.seekToItemId(position) ? 0 : -1);
    }

    @Override
    public final MediaItem nextItem(MediaItem dest, int offset) {
        QueueItemState key = null;
        switch (offset) {
            // Offsets 0, 1 and 2 select the previous, current and next item; any other offset
            // leaves key null, so dest gets a null uri and position -1.
            case 0:
                key = playlist.fillPreviousItem(cursor);
                break;
            case 1:
                key = playlist.fillCurrentItem(cursor);
                break;
            case 2:
                key = playlist.fillNextItem(cursor);
                break;
        }

        if (key != null) {
            dest.uri = key.mediaUri;
            // Only the end flag (bit 2) of the queue state is kept: it maps to 1, and anything else
            // maps to 0.
            if ((key.flags & PlayingQueueManager.FLAG_END) != 0) {
                dest.position = 1;
            } else {
                dest.position = 0;
            }
        } else {
            dest.uri = null;
            dest.position = -1;
        }
        return dest;
    }

    @Override
    public final int resolveState(int offset) {
        return (playlist.moveToPosition(offset) ? 0 : -1);
    }
}
