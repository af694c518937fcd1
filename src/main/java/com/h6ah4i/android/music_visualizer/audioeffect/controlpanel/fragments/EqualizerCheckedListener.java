/*
 * Forwards each checked change of the equalizer enable switch, with the button and its new state,
 * to the panel's onEqualizerToggled through its self field.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.CompoundButton;

final class EqualizerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EqualizerPanelFragment fragment;

    EqualizerCheckedListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.self.onEqualizerToggled(button, isChecked);
    }
}
