/*
 * Close-button handler for the version-update dialog. It cancels the dialog rather than only
 * dismissing it, so any cancel listener still runs.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.content.DialogInterface;

final class VersionUpdatedDismissListener implements DialogInterface.OnClickListener {
    final VersionUpdatedDialogFragment fragment;

    VersionUpdatedDismissListener(VersionUpdatedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
