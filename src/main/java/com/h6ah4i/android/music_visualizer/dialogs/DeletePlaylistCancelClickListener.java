/*
 * Handles the negative button of the delete-playlist confirmation by cancelling the dialog; no
 * listener is called, so the playlist is left alone.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class DeletePlaylistCancelClickListener implements DialogInterface.OnClickListener {
    final DeletePlaylistConfirmDialog owner;

    DeletePlaylistCancelClickListener(
            final DeletePlaylistConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.cancel();
    }
}
