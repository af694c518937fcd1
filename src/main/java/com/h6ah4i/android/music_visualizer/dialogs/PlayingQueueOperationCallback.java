/*
 * Receives the play, delete or add-to-playlist choice for one queue item id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface PlayingQueueOperationCallback {
    void play(long contentId);
    void delete(long contentId);
    void addToPlaylist(long contentId);
}
