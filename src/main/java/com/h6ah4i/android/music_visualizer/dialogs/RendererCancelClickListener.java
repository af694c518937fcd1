/*
 * Handles the negative button of the renderer chooser by cancelling the dialog, so no renderer
 * listener is called.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class RendererCancelClickListener implements DialogInterface.OnClickListener {
    final RendererChooserDialog owner;

    RendererCancelClickListener(final RendererChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
