/*
 * Negative-button handler for the delete-playlist confirmation. It only cancels the dialog, so
 * DeletePlaylistListener is never told.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class DeletePlaylistCancelListener implements
        DialogInterface.OnClickListener {
    final DeletePlaylistDialogFragment fragment;

    DeletePlaylistCancelListener(
            DeletePlaylistDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
