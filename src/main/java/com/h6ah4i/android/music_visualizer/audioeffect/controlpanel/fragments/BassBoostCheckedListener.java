/*
 * Forwards each checked change of the bass boost switch, with the button and its new state, to the
 * panel's onEnabledChanged through its self field.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.CompoundButton;

final class BassBoostCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BassBoostPanelFragment fragment;

    BassBoostCheckedListener(BassBoostPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        fragment.self.onEnabledChanged(view, isChecked);
    }
}
