/*
 * Cancel-button handler for the renderer chooser. It cancels the dialog, so any cancel listener
 * runs before it closes.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.content.DialogInterface;

final class RendererChooserCancelListener implements DialogInterface.OnClickListener {
    final RendererChooserDialogFragment fragment;

    RendererChooserCancelListener(RendererChooserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
