/*
 * Entry activity that shows a two-item dialog for choosing between widget settings and live
 * wallpaper settings, and closes itself when that dialog goes away. It shows the dialog on first
 * creation only, and the dialog finishes its host activity when dismissed.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import listeners.ItemClickListener;

import compat.CompatActivity;

import dialogs.DialogBuilder;

public final class MusicVisualizerAppWidgetConfigTrampolineActivity extends CompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appwidget_config_trampoline);

        // After a recreation the fragment manager restores the dialog itself, so showing it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            new AppWidgetConfigMenuDialog().show(getSupportFragmentManager(), "menuDialog");
        }
    }

    public static final class AppWidgetConfigMenuDialog extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            var builder = new DialogBuilder(requireContext());
            // Item order matters to the click listener: widget settings first, live wallpaper
            // settings second.
            builder.setItems(new String[]{getString(R.string.appwidget_config_trampoline_item_appwidget_config),
                            getString(R.string.appwidget_config_trampoline_item_livewallpaper_config),},
                    new ItemClickListener(this, 13));
            var dialog = builder.create();

            return dialog;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Dismissing the dialog, by choice or by cancel, finishes the activity, so it is never
            // left on screen without the dialog.
            requireActivity().finish();
        }
    }
}
