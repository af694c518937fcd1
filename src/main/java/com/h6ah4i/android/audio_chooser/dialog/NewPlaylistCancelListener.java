/*
 * Negative-button handler for the new-playlist dialog: it only cancels the dialog, so no playlist
 * is created.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class NewPlaylistCancelListener implements DialogInterface.OnClickListener {
    private final NewPlaylistDialogFragment owner;

    NewPlaylistCancelListener(NewPlaylistDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
