/*
 * Routes preset reverb selection events to the panel: choosing an item calls notifyHostReady on
 * the panel instance, whatever position was chosen.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;
import android.widget.AdapterView;

final class PresetReverbItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PresetReverbPanelFragment fragment;

    PresetReverbItemSelectedListener(PresetReverbPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        fragment.self.notifyHostReady();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // An empty selection calls the class's static registerWithHost, which needs no instance.
        PresetReverbPanelFragment.registerWithHost();
    }
}
