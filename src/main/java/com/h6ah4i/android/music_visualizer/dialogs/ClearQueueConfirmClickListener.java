/*
 * Handles the positive button of the clear-queue confirmation by calling onConfirm on the listener
 * that ClearQueueConfirmDialog looks up at the moment of the tap.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class ClearQueueConfirmClickListener implements DialogInterface.OnClickListener {
    final ClearQueueConfirmDialog owner;

    ClearQueueConfirmClickListener(
            final ClearQueueConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        ClearQueueConfirmDialog.getListener(owner).onConfirm();
    }
}
