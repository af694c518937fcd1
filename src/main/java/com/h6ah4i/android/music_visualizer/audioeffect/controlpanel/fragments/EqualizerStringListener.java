/*
 * Implements the preset-delete callback by passing the preset name to the panel's deletePreset.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetDeleteListener;

final class EqualizerStringListener implements PresetDeleteListener {
    final EqualizerPanelFragment fragment;

    EqualizerStringListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void deletePreset(String name) {
        fragment.deletePreset(name);
    }
}
