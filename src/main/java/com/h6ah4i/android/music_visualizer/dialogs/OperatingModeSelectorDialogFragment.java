/*
 * Builds a single-choice dialog listing operating modes, with the mode passed in through
 * OperatingModeSelectorArgs shown as checked. Labels and mode values come from two parallel
 * string-array resources, and the resulting mode list is handed together with the fragment to
 * ModeSelectionListener. ResultOperatingModeSelection is a parcelable value that carries one mode.
 * On older platform versions the dialog window is made unfocusable when the host activity is in
 * sticky immersive mode.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import alert.DialogBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.o1_2;

import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode;
import com.h6ah4i.android.music_visualizer2.R;

import dialogsupport.OperatingModeSelectorArgs;

import java.util.ArrayList;

import listeners.DialogActionHandler;
import listeners.ModeSelectionListener;

import navigation.ArgsLazy;

import reflection.ClassReferences;

import results.DialogResult;

import strings.StringFormatter;

import support.AppSupport;

import ui.ImmersiveShowListener;

public final class OperatingModeSelectorDialogFragment extends DialogFragment {

    public static final int REQUEST_NONE;

    /**
     * The argument object is resolved lazily on the first getValue call, which happens in
     * onCreateDialog.
     */
    public final ArgsLazy viewModel;

    public static final class ResultOperatingModeSelection extends DialogResult {

        public static final Parcelable.Creator<ResultOperatingModeSelection> CREATOR = new OperatingModeSelectionCreator();

        public final OperatingMode mode;

        public ResultOperatingModeSelection(OperatingMode operatingMode) {
            this.mode = operatingMode;
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ResultOperatingModeSelection)) {
                return false;
            }
            // Modes are compared by reference, so two results are equal exactly when they hold the
            // same mode instance.
            return this.mode == ((ResultOperatingModeSelection) obj).mode;
        }

        public final int hashCode() {
            return this.mode.hashCode();
        }

        public final String toString() {
            StringBuilder builder = StringFormatter.newBuilder("ResultOperatingModeSelection(mode=");
            builder.append(this.mode);
            builder.append(')');
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcel, int flags) {
            // Only the mode is written, so CREATOR has to read back exactly one parcelable to
            // rebuild the result.
            parcel.writeParcelable(this.mode, flags);
        }
    }

    public OperatingModeSelectorDialogFragment() {
        int producerId = 6;
        this.viewModel = new ArgsLazy(ClassReferences.get(OperatingModeSelectorArgs.class), new o1_2(this, producerId));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {

        // Data
        Resources resources = requireContext().getResources();
        String[] stringArray = resources.getStringArray(R.array.strarray_pref_entries_operating_mode);
        // The value array must line up index for index with the label array, since label i is
        // shown for items[i].
        String[] values = resources.getStringArray(R.array.strarray_pref_entryvalues_operating_mode);
        ArrayList<OperatingMode> items = new ArrayList<>(values.length);
        for (String str : values) {
            // Every entry value must be a string OperatingMode.valueOf accepts; any other string
            // fails here while the dialog is being built.
            items.add(OperatingMode.valueOf(str));
        }

        //UI
        DialogBuilder builder = new DialogBuilder(requireContext());
        builder.setTitle(R.string.pref_dialog_select_operating_mode);
        // The checked position is the current mode's index in items, for example 1 when it is the
        // second value, and -1 when the mode is not in the list.
        builder.setSingleChoiceItems(stringArray, items.indexOf(((OperatingModeSelectorArgs) viewModel.getValue()).mode), new ModeSelectionListener(items, this, 2));
        builder.setOnCancelListener(new DialogActionHandler(4));
        builder.params.cancelable = true;

        Dialog dialog = builder.create();
        Activity activity = requireActivity();
        // Below API 30, keep the dialog unfocusable while the activity is in sticky immersive mode
        if (Build.VERSION.SDK_INT < 30 && (activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1000) != 0) {
            Window window = dialog.getWindow();
            // Dialog.getWindow is declared nullable by the platform, so it is checked before the
            // flags are changed.
            AppSupport.checkNotNull(window);
            window.setFlags(8, 8);
            dialog.setOnShowListener(new ImmersiveShowListener(null));
        }
        return dialog;
    }

    static {
        REQUEST_NONE = 0;
    }
}
