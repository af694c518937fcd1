package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.resources2.StringResources;

/**
 * ConfirmDeletePresetDialogFragment ダイアログ
 */
public final class ConfirmDeletePresetDialogFragment extends PresetDialogFragment {
    /**
     * getListener looks up this string, so the object returned for it must implement
     * PresetDeleteListener or the cast fails.
     */
    public final static String TAG = "ConfirmDeleteEqualizerPresetDialogFragment";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();

        // Both values come only from createArguments via newInstance(EqualizerPreset); the id goes to
        // the OK listener and the name only fills the message.
        final String id = args.getString(KEY_ID);
        final String presetName = args.getString(KEY_NAME);

        final String message = getString(
                StringResources.dialog_message_confirm_delete_equalizer_preset,
                presetName);

        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(StringResources.button_okay, new ConfirmDeleteOkListener(this, id))
                .setNegativeButton(StringResources.button_cancel, new ConfirmDeleteCancelListener(this))
                .create();
    }

    /**
     * Resolved on every click rather than cached; a ClassCastException follows if getActivity() is not an
     * ObjectLookup.
     */
    PresetDeleteListener getListener() {
        return (PresetDeleteListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    /**
     * The only path that sets the id and name arguments that onCreateDialog reads.
     */
    public static ConfirmDeletePresetDialogFragment newInstance(EqualizerPreset entry) {
        ConfirmDeletePresetDialogFragment f = new ConfirmDeletePresetDialogFragment();
        f.setArguments(createArguments(entry));
        return f;
    }
}
