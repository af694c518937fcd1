/*
 * Handles the negative button of the delete-confirmation dialog: a click only cancels the dialog,
 * and no preset is touched.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.content.DialogInterface;

final class ConfirmDeleteCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDeletePresetDialogFragment fragment;

    ConfirmDeleteCancelListener(ConfirmDeletePresetDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
