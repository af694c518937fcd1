/*
 * Receives the typed name, the volume name and the content ids on OK.
 */
package com.h6ah4i.android.audio_chooser.dialog;

public interface NewPlaylistListener {
    void onCreatePlaylist(String playlistName, String volumeName, long[] contentIds);
}
