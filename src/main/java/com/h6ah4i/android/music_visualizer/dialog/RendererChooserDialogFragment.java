/*
 * Offers the renderer types as a single-choice list built from two parallel string arrays, one of
 * values and one of display names. The blank-screen entry is dropped unless it is enabled or
 * already current, and the current renderer is pre-checked. A tap reports through
 * RendererChooserItemClickListener. A long press reports onRendererLongClicked and dismisses the
 * dialog when that returns true. The arguments carry the current renderer's ordinal and the
 * blank-screen flag.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.h6ah4i.android.compat.DismissAwareDialogFragment;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer2.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class RendererChooserDialogFragment extends DismissAwareDialogFragment implements AdapterView.OnItemLongClickListener {
    public static final String TAG = "ChooserRendererDialogFragment";
    protected static final String KEY_CURRENT_RENDERER = "current_renderer";
    protected static final String KEY_ENABLE_BLANK_SCREEN = "enable_blank_screen";

    // Index of the blank screen entry to hide from the list, or -1 to keep every entry
    private static int indexOfHiddenBlankScreen(Bundle args, String[] entriesValues) {
        // An ordinal outside values() throws; a missing key reads as 0, which is the first type.
        VisualizerType currentRendererType = VisualizerType.values()[args.getInt(KEY_CURRENT_RENDERER)];
        boolean enableBlankScreen = args.getBoolean(KEY_ENABLE_BLANK_SCREEN);
        // The entry is hidden only when the flag is off and the current renderer is not the blank
        // screen, so a current blank screen stays listed and checkable.
        if (enableBlankScreen || currentRendererType == VisualizerType.BlankScreen) {
            return -1;
        }
        List<String> entriesValuesList = Arrays.asList(entriesValues);
        // Gives -1 when the array lacks the value, which removeItemAt treats as no removal.
        return entriesValuesList.indexOf(VisualizerType.BlankScreen.toString());
    }

    private static int indexOfBlankScreen(String[] entriesValues) {
        return Arrays.asList(entriesValues).indexOf(VisualizerType.BlankScreen.toString());
    }

    /**
     * Linear exact match that returns the first occurrence or -1. A -1 passed to
     * setSingleChoiceItems leaves no row checked.
     */
    private static int indexOfString(String[] whereFrom, String key) {
        for (int i = 0; i < whereFrom.length; i++) {
            if (whereFrom[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index out of range, including -1, returns the same array. Otherwise a copy without that
     * element is returned; for example, {"A","B","C"} at index 1 becomes {"A","C"}.
     */
    private static String[] removeItemAt(String[] entries, int index) {
        String[] newEntries = entries;
        if (index >= 0 && index < entries.length) {
            List<String> list = new LinkedList(Arrays.asList(entries));
            list.remove(index);
            newEntries = list.toArray(new String[list.size()]);
        }
        return newEntries;
    }

    /**
     * Stores the ordinal rather than the name; onCreateDialog decodes it through VisualizerType.values().
     */
    private static Bundle createArguments(VisualizerType currentRenderer, boolean enableBlankScreenRenderer) {
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_RENDERER, currentRenderer.ordinal());
        args.putBoolean(KEY_ENABLE_BLANK_SCREEN, enableBlankScreenRenderer);
        return args;
    }

    /**
     * Resolved on every call under the dialog tag; the activity must be an ObjectLookup and the object found
     * must implement RendererChooserListener.
     */
    final RendererChooserListener getListener() {
        return (RendererChooserListener) ((ObjectLookup) getActivity()).lookup("ChooserRendererDialogFragment");
    }

    public static RendererChooserDialogFragment newInstance(VisualizerType currentRenderer, boolean enableBlankScreenRenderer) {
        RendererChooserDialogFragment fragment = new RendererChooserDialogFragment();
        // The arguments travel with the fragment, so a recreated dialog rebuilds from the same
        // renderer and flag.
        fragment.setArguments(createArguments(currentRenderer, enableBlankScreenRenderer));
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle args = getArguments();
        Resources resources = getResources();
        VisualizerType currentRendererType = VisualizerType.values()[args.getInt(KEY_CURRENT_RENDERER)];
        String[] rendererValues = resources.getStringArray(R.array.strarray_pref_entryvalues_renderer_types);
        String[] rendererNames = resources.getStringArray(R.array.strarray_pref_entries_renderer_types);
        // The same index is removed from both arrays, which keeps names and values aligned. This
        // requires the two resource arrays to have the same length and order.
        int indexOfBlankScreen = indexOfHiddenBlankScreen(args, rendererValues);
        String[] entriesValues = removeItemAt(rendererValues, indexOfBlankScreen);
        String[] strArrNames = removeItemAt(rendererNames, indexOfBlankScreen);
        // Matches on name(); if the current renderer is filtered out or missing, nothing is
        // checked.
        int currentRendererIndex = indexOfString(entriesValues, currentRendererType.name());
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.pref_dialog_select_renderer_type).setSingleChoiceItems(strArrNames, currentRendererIndex, new RendererChooserItemClickListener(this, entriesValues)).setNegativeButton(R.string.button_cancel, new RendererChooserCancelListener(this)).create();
        // The AlertDialog's list view is set up only after create, and it gets its own long-click
        // handling separate from the tap listener.
        dialog.getListView().setLongClickable(true);
        dialog.getListView().setOnItemLongClickListener(this);
        return dialog;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle args = getArguments();
        Resources resources = getResources();
        String[] rendererValues = resources.getStringArray(R.array.strarray_pref_entryvalues_renderer_types);
        // Rebuilds the same filtered list as onCreateDialog so the clicked position maps to the same value;
        // both must filter alike.
        String[] entriesValues = removeItemAt(rendererValues, indexOfHiddenBlankScreen(args, rendererValues));

        // valueOf throws if the stored value is not a VisualizerType constant name.
        if (getListener().onRendererLongClicked(VisualizerType.valueOf(entriesValues[position]))) {
            onDismiss(getDialog());
        }

        // Always consumed, even when the listener returns false, so a long press never also counts
        // as a tap.
        return true;
    }
}
