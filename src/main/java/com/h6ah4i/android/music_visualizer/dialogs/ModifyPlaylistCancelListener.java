/*
 * Negative-button handler for the playlist rename dialog. It cancels the dialog instead of calling
 * the rename callback.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class ModifyPlaylistCancelListener implements DialogInterface.OnClickListener {
    final ModifyPlaylistDialogFragment owner;

    ModifyPlaylistCancelListener(ModifyPlaylistDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
