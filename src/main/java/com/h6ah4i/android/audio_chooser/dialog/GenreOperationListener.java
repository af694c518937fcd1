/*
 * Receives the genre dialog's three choices, each with the content URI and row id.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface GenreOperationListener {
    void onPlay(Uri contentUri, long contentId);

    void onEnqueue(Uri contentUri, long contentId);

    void onAddToPlaylist(Uri contentUri, long contentId);
}
