/*
 * Shows a single-choice list of renderer types with the current one checked. newInstance stores
 * the current type's ordinal; the dialog-building method turns it back into a name and finds it
 * among the entry values to pick the checked row. A short tap reports a selection through
 * RendererChoiceClickListener, while a long tap on a row reports that renderer through
 * onRendererDefault and dismisses.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

public final class RendererChooserDialog extends
        android.support.v4.app.d implements AdapterView.OnItemLongClickListener {

    // the listener is provided by the hosting activity, looked up by dialog tag
    final RendererChooserListener getListener() {
        return (RendererChooserListener) ((DialogListenerProvider) C)
                .getDialogListener("ChooserRendererDialogFragment");
    }

    public static RendererChooserDialog newInstance(
            RendererType rendererType) {
        RendererChooserDialog fragment = new RendererChooserDialog();

        Bundle args = new Bundle();
        // Stored as the ordinal, so the enum's constant order must stay the same between storing
        // and reading.
        args.putInt("current_renderer", rendererType.ordinal());

        fragment.e(args);

        return fragment;
    }

    @Override
    public final Dialog b() {
        android.support.v4.app.g activity = C;
        Bundle args = q;

        String current;

        // Entry values are the enum names matched against, while the entries array supplies the
        // shown labels; both must have the same order and length.
        String[] rendererNames = i()
                .getStringArray(R.array.strarray_pref_entryvalues_renderer_types);

        String[] selectableValues = i()
                .getStringArray(R.array.strarray_pref_entries_renderer_types);

        current = RendererType.values()[args
                .getInt("current_renderer")].name();

        // If no entry value equals the current name, check stays -1 and no row is checked; for
        // example with values A, B, C and current B, check becomes 1.
        int check = -1;
        for (int i = 0; i < rendererNames.length; i++) {
            if (rendererNames[i].equals(current)) {
                check = i;
                break;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_dialog_select_renderer_type)
                .setSingleChoiceItems(selectableValues, check,
                        new RendererChoiceClickListener(this, rendererNames))
                .setNegativeButton(R.string.button_cancel, new RendererCancelClickListener(this)).create();

        dialog.getListView()
                .setLongClickable(true);
        dialog.getListView().setOnItemLongClickListener(
                this);

        return dialog;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView,
                                         View view, int position, long id) {

        String[] rendererNames = i()
                .getStringArray(R.array.strarray_pref_entryvalues_renderer_types);

        // The list position is used as an index into the entry values. valueOf throws for a
        // value that is not an enum name.
        getListener()
                .onRendererDefault(
                        RendererType
                                .valueOf(rendererNames[position]));

        onDismiss(f);

        return true;
    }
}
