/*
 * Positive-button handler for the clear-playing-queue confirmation. On each press it asks the
 * owning fragment for the current listener and calls its onConfirm.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class ClearPlayingQueueClickListener implements
        DialogInterface.OnClickListener {

    final ClearPlayingQueueDialogFragment fragment;

    ClearPlayingQueueClickListener(
            ClearPlayingQueueDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getListener().onConfirm();
    }
}
