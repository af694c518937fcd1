/*
 * Forwards equalizer preset list selections to the panel: a chosen item goes to
 * onPresetItemSelected with its adapter view and position.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;
import android.widget.AdapterView;

final class EqualizerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final EqualizerPanelFragment fragment;

    EqualizerItemSelectedListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        fragment.self.onPresetItemSelected(parent, position);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // An empty selection calls onHostReadyToUse instead.
        fragment.self.onHostReadyToUse();
    }
}
