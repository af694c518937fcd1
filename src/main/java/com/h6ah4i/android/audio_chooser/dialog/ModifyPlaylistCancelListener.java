/*
 * Negative-button handler for the rename dialog: it only cancels the dialog, so
 * ModifyPlaylistListener.onRename is not called.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class ModifyPlaylistCancelListener implements DialogInterface.OnClickListener {
    private final ModifyPlaylistDialogFragment owner;

    ModifyPlaylistCancelListener(ModifyPlaylistDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
