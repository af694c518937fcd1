/*
 * Builds the rename dialog for one equalizer preset. newInstance stores the preset's id and name
 * as arguments. onCreateDialog shows the name as the title and in a prefilled text field. The OK
 * listener then sends the id with the edited name to the PresetRenameListener that the activity's
 * ObjectLookup returns for TAG, while Cancel closes the dialog without any call.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.resources2.StringResources;

/**
 * ModifyPresetDialogFragment ダイアログ
 */
public final class ModifyPresetDialogFragment extends PresetDialogFragment {
    /**
     * The host activity's lookup must map this key to a PresetRenameListener.
     */
    public final static String TAG = "ModifyEqualizerPresetDialogFragment";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context activity = getActivity();
        final Bundle args = getArguments();

        final String id = args.getString(KEY_ID);
        final String presetName = args.getString(KEY_NAME);

        // Inflated with a null parent because AlertDialog.Builder.setView places the view. The
        // layout is the one the new-preset dialog uses, so both find the field through
        // dialog_edittext.
        final View customView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutResources.new_equalizer_preset_dialog, null);

        final EditText editText = (EditText) customView.findViewById(IdResources.dialog_edittext);

        editText.setText(presetName);
        // Puts the cursor after the last character; for a five-letter name that is position 5.
        editText.setSelection(editText.getText().length());

        return new AlertDialog.Builder(activity)
                .setTitle(presetName)
                .setView(customView)
                .setPositiveButton(StringResources.button_okay, new ModifyOkListener(this, id))
                .setNegativeButton(StringResources.button_cancel, new ModifyCancelListener(this))
                .create();
    }

    PresetRenameListener getListener() {
        // The listener is resolved on every call. A ClassCastException follows if the activity is
        // not an ObjectLookup or the object found is not a PresetRenameListener.
        return (PresetRenameListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    public static ModifyPresetDialogFragment newInstance(EqualizerPreset entry) {
        ModifyPresetDialogFragment f = new ModifyPresetDialogFragment();
        f.setArguments(createArguments(entry));
        return f;
    }
}
