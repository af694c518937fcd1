/*
 * Receives playing-item changes, with 0 for none, and queue item moves.
 */
package com.h6ah4i.android.audio_chooser.contents;

public interface PlayingQueueListener {

    public abstract void onPlayingItemChanged(long playingItemId);

    public abstract void onItemMoved(int from, int to);

}
