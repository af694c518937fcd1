/*
 * Handles the negative button of the save-queue dialog by cancelling it, so nothing is saved.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class SavePlaylistCancelClickListener implements DialogInterface.OnClickListener {
    final SavePlayingQueueDialog owner;

    SavePlaylistCancelClickListener(final SavePlayingQueueDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
