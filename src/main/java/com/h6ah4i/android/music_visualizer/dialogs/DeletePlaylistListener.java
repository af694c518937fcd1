/*
 * Called with the playlist's URI and id once deletion is confirmed.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface DeletePlaylistListener {
    void onDeleteConfirmed(Uri uri, long id);
}
