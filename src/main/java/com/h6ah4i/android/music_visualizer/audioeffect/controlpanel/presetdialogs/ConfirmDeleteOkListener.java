/*
 * Handles the positive button of the delete-confirmation dialog: it keeps the preset id read from
 * the dialog's arguments and, on click, passes that id to deletePreset on the PresetDeleteListener
 * that the fragment's getListener() returns.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.content.DialogInterface;

final class ConfirmDeleteOkListener implements DialogInterface.OnClickListener {
    final ConfirmDeletePresetDialogFragment fragment;
    final String id;

    ConfirmDeleteOkListener(ConfirmDeletePresetDialogFragment frag, String id) {
        this.fragment = frag;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDeletePresetDialogFragment frag = fragment;
        String id = this.id;
        frag.getListener().deletePreset(id);
    }

}
