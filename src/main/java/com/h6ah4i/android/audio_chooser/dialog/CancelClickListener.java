package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

/**
 * Cancels the dialog when the user clicks on the negative button
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private final EnqueueAllDialogFragment owner;

    CancelClickListener(EnqueueAllDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Cancelling rather than dismissing lets any registered cancel handling run.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
