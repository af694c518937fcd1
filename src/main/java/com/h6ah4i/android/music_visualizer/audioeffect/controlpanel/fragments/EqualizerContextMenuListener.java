/*
 * Shows the clicked view's context menu on a plain click. The view's context must be an Activity,
 * or the cast throws.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.app.Activity;
import android.view.View;

final class EqualizerContextMenuListener implements View.OnClickListener {
    final EqualizerPanelFragment fragment;

    EqualizerContextMenuListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        ((Activity) button.getContext()).openContextMenu(button);
    }
}
