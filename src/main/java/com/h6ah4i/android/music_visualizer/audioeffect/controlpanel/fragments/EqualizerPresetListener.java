/*
 * Implements the preset-rename callback by passing the old and new names unchanged to the panel's
 * renamePreset. It calls the panel directly, not through its self field.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetRenameListener;

final class EqualizerPresetListener implements PresetRenameListener {
    final EqualizerPanelFragment fragment;

    EqualizerPresetListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void renamePreset(String oldName, String newName) {
        fragment.renamePreset(oldName, newName);
    }
}
