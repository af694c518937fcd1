/*
 * Mutable record of one queue entry. reset zeroes every field, so a reset entry fails isValid,
 * which requires a positive item id.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

public final class QueueEntry {
    public long itemId = 0;
    public int playOrder = 0;
    public long mediaId = 0;
    public int playPause = 0;
    public long playbackPosition = 0;

    public QueueEntry() {
    }

    QueueEntry(byte ignored) {
        this();
    }

    public final void reset() {
        itemId = 0;
        playOrder = 0;
        mediaId = 0;
        playPause = 0;
        playbackPosition = 0;
    }

    public final boolean isValid() {
        return itemId > 0;
    }
}
