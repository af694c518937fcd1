/*
 * Handles the positive button of the new-preset dialog: it reads the typed name from the dialog's
 * text field and passes it to createPreset.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.resources2.IdResources;

final class NewOkListener implements DialogInterface.OnClickListener {
    final NewPresetDialogFragment fragment;

    NewOkListener(NewPresetDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewPresetDialogFragment frag = fragment;
        EditText editText = (EditText) ((Dialog) dialog).findViewById(IdResources.dialog_edittext);
        String name = editText.getText().toString();
        // The name is passed on as typed, even when empty; nothing here trims or checks it.
        frag.getListener().createPreset(name);
    }
}
