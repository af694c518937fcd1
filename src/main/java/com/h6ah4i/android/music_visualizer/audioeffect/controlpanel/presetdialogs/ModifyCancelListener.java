/*
 * Handles the negative button of the rename dialog: a click only cancels the dialog, leaving the
 * preset name unchanged.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.content.DialogInterface;

final class ModifyCancelListener implements DialogInterface.OnClickListener {
    final ModifyPresetDialogFragment fragment;

    ModifyCancelListener(ModifyPresetDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
