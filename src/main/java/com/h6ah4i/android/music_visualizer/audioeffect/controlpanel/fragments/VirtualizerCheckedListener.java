/*
 * Forwards the virtualizer switch's checked changes to handleEnabledChanged, which stores the flag
 * when a settings store exists and gives haptic feedback once the panel is ready.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.CompoundButton;

final class VirtualizerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final VirtualizerPanelFragment fragment;

    VirtualizerCheckedListener(VirtualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.self.handleEnabledChanged(button, isChecked);
    }
}
