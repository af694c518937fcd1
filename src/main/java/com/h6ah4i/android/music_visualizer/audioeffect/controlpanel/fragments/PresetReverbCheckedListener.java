/*
 * Forwards each checked change of the preset reverb switch, with the button and its new state, to
 * the panel's onEnabledChanged through its self field.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.CompoundButton;

final class PresetReverbCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PresetReverbPanelFragment fragment;

    PresetReverbCheckedListener(PresetReverbPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.self.onEnabledChanged(button, isChecked);
    }
}
