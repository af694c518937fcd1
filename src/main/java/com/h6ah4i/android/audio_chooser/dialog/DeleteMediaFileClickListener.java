/*
 * Positive-button handler for the delete-media-file confirmation. It keeps the base content URI
 * and row id fixed when the dialog was built and passes them unchanged to the activity's
 * DeleteMediaFileListener.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

final class DeleteMediaFileClickListener implements
        DialogInterface.OnClickListener {

    final DeleteMediaFileDialogFragment fragment;

    final Uri uri;
    final long id;

    DeleteMediaFileClickListener(
            DeleteMediaFileDialogFragment fragment,
            Uri uri, long id) {
        this.fragment = fragment;
        this.uri = uri;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getListener().onDelete(uri, id);
    }
}
