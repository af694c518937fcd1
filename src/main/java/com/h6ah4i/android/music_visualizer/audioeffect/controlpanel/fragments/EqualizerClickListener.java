/*
 * Sends each click to the panel's onBandStepClick with the clicked view, through the panel's self
 * field.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;

final class EqualizerClickListener implements View.OnClickListener {
    final EqualizerPanelFragment fragment;

    EqualizerClickListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.self.onBandStepClick(view);
    }
}
