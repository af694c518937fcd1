/*
 * Callback the host activity supplies to perform a confirmed media-file deletion.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface DeleteMediaFileListener {
    void onDelete(Uri uri, long id);
}
