/*
 * Handles the positive button of the rename dialog: it keeps the preset id from the dialog's
 * arguments and sends it with the typed name to renamePreset.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.resources2.IdResources;

final class ModifyOkListener implements DialogInterface.OnClickListener {
    final ModifyPresetDialogFragment fragment;
    final String id;

    ModifyOkListener(ModifyPresetDialogFragment frag, String id) {
        this.fragment = frag;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ModifyPresetDialogFragment frag = fragment;
        String id = this.id;

        // The field is read when the button is clicked, so the edited text is passed on, not the
        // prefilled name.
        EditText editText = (EditText) ((Dialog) dialog).findViewById(IdResources.dialog_edittext);
        String name = editText.getText().toString();

        frag.getListener().renamePreset(id, name);
    }
}
