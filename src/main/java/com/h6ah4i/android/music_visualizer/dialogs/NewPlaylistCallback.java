/*
 * Receives the typed name, the volume and the audio ids for a new playlist.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface NewPlaylistCallback {
    void createPlaylist(String name, String volume, long[] audioIds);
}
