/*
 * Receives the typed name and the playlist name stored with the dialog.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface SavePlaylistListener {
    void onSavePlaylist(String inputValue, String playlistName);
}
