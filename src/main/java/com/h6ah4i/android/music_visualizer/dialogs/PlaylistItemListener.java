/*
 * Two callbacks taking a playlist name and an id array, one with an extra item id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface PlaylistItemListener {
    void playItem(String playlistName, long itemId, long[] currentItems);

    void playItems(String playlistName, long[] currentItems);
}
