/*
 * Mutable record of a queue item's play order, position, ids, flags and media URI; reset returns
 * every field to zero or null.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import android.net.Uri;

public final class QueueItemState {
    public int playOrder = 0;
    public int position = 0;
    public long mediaId = 0;
    public long itemId = 0;
    public int flags = 0;
    public Uri mediaUri = null;

    public final void reset() {
        playOrder = 0;
        position = 0;
        mediaId = 0;
        itemId = 0;
        flags = 0;
        mediaUri = null;
    }
}
