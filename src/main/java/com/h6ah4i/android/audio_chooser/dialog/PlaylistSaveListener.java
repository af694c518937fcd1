/*
 * Save callbacks used by AddToPlaylistClickListener: the first overload when the chosen label's id
 * is negative, the second otherwise.
 */
package com.h6ah4i.android.audio_chooser.dialog;

public interface PlaylistSaveListener {
    public void savePlaylist(String name, long[] contentIds);
    public void savePlaylist(String name, long playlistId, long[] contentIds);
}
