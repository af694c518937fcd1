/*
 * Handles the negative button of the clear-queue confirmation by cancelling the dialog without
 * calling any listener.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class ClearQueueCancelClickListener implements DialogInterface.OnClickListener {
    final ClearQueueConfirmDialog owner;

    ClearQueueCancelClickListener(final ClearQueueConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
