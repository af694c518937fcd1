/*
 * Receives the typed playlist name and the volume name when the new-playlist dialog is confirmed.
 */
package com.h6ah4i.android.audio_chooser.dialog;

public interface PlaylistNameListener {
    public void savePlaylist(String name, String volumeName);
}
