/*
 * Called with the playlist table URI, row id and edited name on OK.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface ModifyPlaylistListener {
    void onRename(Uri uri, long contentId, String newName);
}
