/*
 * Negative-button handler for the clear-playing-queue confirmation dialog. Pressing it cancels the
 * dialog, and unlike the positive handler it never reaches the activity's listener.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class ClearPlayingQueueCancelListener implements DialogInterface.OnClickListener {
    final ClearPlayingQueueDialogFragment fragment;

    ClearPlayingQueueCancelListener(
            ClearPlayingQueueDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
