/*
 * Builds the dialog that asks for a new equalizer preset name. It inflates a layout holding a text
 * field and gives the OK and Cancel buttons their listeners. On OK, the typed name goes to the
 * PresetCreateListener that the activity's ObjectLookup returns for TAG, and Cancel closes the
 * dialog without any call.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.resources2.StringResources;

/**
 * NewPresetDialogFragment ダイアログ
 */
public final class NewPresetDialogFragment extends PresetDialogFragment {
    /**
     * The host activity's lookup must map this key to a PresetCreateListener.
     */
    public final static String TAG = "NewEqualizerPresetDialogFragment";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context activity = getActivity();

        // A null parent is used because AlertDialog.Builder.setView places the view in the dialog.
        final View customView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutResources.new_equalizer_preset_dialog, null);

        AlertDialog ret = new AlertDialog.Builder(activity)
                .setTitle(StringResources.dialog_title_new_equalizer_preset)
                .setView(customView)
                .setPositiveButton(StringResources.button_okay, new NewOkListener(this))
                .setNegativeButton(StringResources.button_cancel, new NewCancelListener(this))
                .create();

        return ret;
    }

    PresetCreateListener getListener() {
        // A ClassCastException follows if the activity is not an ObjectLookup or the object found
        // is not a PresetCreateListener.
        return (PresetCreateListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    public static NewPresetDialogFragment newInstance() {
        // No arguments are set, because a preset that is not yet created has no id or name.
        return new NewPresetDialogFragment();
    }
}
