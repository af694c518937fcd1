/*
 * Receives the three album actions, each with the base content URI, album id and artist id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface AlbumOperationListener {
    void onPlay(Uri uri, long albumId, long artistId);

    void onEnqueue(Uri uri, long albumId, long artistId);

    void onAddToPlaylist(Uri uri, long albumId, long artistId);
}
