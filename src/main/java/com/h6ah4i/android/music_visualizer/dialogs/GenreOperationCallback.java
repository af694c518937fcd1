/*
 * Receives the play, enqueue or add-to-playlist choice for one item, given as a base URI and an
 * id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface GenreOperationCallback {
    void play(Uri uri, long contentId);
    void enqueue(Uri uri, long contentId);
    void addToPlaylist(Uri uri, long contentId);
}
