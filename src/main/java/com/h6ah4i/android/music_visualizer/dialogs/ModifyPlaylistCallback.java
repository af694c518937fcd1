/*
 * Receives the new name typed for the playlist given by a base URI and an id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface ModifyPlaylistCallback {
    void renamePlaylist(Uri uri, long contentId, String newName);
}
