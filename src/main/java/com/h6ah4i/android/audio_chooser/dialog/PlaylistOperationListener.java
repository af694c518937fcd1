/*
 * Callbacks for the four playlist actions, each given the collection URI and the playlist id from
 * the dialog arguments.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface PlaylistOperationListener {
    public void play(Uri contentUri, long contentId);
    public void enqueue(Uri contentUri, long contentId);
    public void modifyPlaylistName(Uri contentUri, long contentId);
    public void deleteMediaFile(Uri contentUri, long contentId);
}
