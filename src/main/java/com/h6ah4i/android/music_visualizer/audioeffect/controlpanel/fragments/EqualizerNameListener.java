/*
 * Implements the preset-create callback by passing the new preset's name to the panel's
 * resetPresetLevels.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetCreateListener;

final class EqualizerNameListener implements PresetCreateListener {
    final EqualizerPanelFragment fragment;

    EqualizerNameListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void createPreset(String name) {
        fragment.resetPresetLevels(name);
    }
}
