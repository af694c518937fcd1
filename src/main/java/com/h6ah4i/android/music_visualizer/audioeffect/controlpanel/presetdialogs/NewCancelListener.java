/*
 * Handles the negative button of the new-preset dialog: a click only cancels the dialog, and no
 * preset is created.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.content.DialogInterface;

final class NewCancelListener implements DialogInterface.OnClickListener {
    final NewPresetDialogFragment fragment;

    NewCancelListener(NewPresetDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
