/*
 * Turns a tap on a renderer row into a RendererType and reports it as the selection, then
 * dismisses the dialog.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.h6ah4i.android.music_visualizer.renderer.RendererType;

final class RendererChoiceClickListener implements DialogInterface.OnClickListener {
    final RendererChooserDialog owner;
    private final String[] rendererNames;

    RendererChoiceClickListener(
            final RendererChooserDialog owner,
            final String[] rendererNames) {
        this.owner = owner;
        this.rendererNames = rendererNames;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // The row position indexes the entry-value names, which valueOf requires to be exact enum
        // constant names; otherwise it throws before the dialog is dismissed.
        owner.getListener()
                .onRendererSelected(
                        RendererType
                                .valueOf(rendererNames[which]
                                        ));
        ((AlertDialog) dialog).dismiss();
    }
}
