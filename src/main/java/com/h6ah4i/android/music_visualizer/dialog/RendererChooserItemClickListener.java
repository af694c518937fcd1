package com.h6ah4i.android.music_visualizer.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

/**
 * Turns a tapped row into a renderer; which indexes the filtered value array built in onCreateDialog.
 */
final class RendererChooserItemClickListener implements DialogInterface.OnClickListener {
    final String[] renderers;
    final RendererChooserDialogFragment fragment;

    RendererChooserItemClickListener(RendererChooserDialogFragment fragment, String[] renderers) {
        this.fragment = fragment;
        this.renderers = renderers;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // valueOf needs each value to equal an enum constant name exactly; the dialog closes
        // whatever the listener returns.
        this.fragment.getListener().onRendererSelected(VisualizerType.valueOf(this.renderers[which]));
        ((AlertDialog) dialog).dismiss();
    }
}
