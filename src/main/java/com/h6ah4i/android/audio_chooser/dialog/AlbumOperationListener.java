/*
 * Callbacks for the three album actions; each receives the album collection URI plus the album and
 * artist ids.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface AlbumOperationListener {
    public void play(Uri contentUri, long albumId, long artistId);
    public void enqueue(Uri contentUri, long albumId, long artistId);
    public void addToPlaylist(Uri contentUri, long albumId, long artistId);
}
