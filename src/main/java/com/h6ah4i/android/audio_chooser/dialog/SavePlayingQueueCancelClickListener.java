/*
 * Negative-button handler that calls cancel on the dialog, so the dialog's cancel handling runs
 * before it is dismissed.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class SavePlayingQueueCancelClickListener implements DialogInterface.OnClickListener {
    final SavePlayingQueueAsPlaylistDialogFragment fragment;

    SavePlayingQueueCancelClickListener(SavePlayingQueueAsPlaylistDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
