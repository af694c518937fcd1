/*
 * Sends an equalizer band seek bar's events to the panel, each time with the bar itself so the
 * panel can identify the band. Touch start, touch stop and progress changes each go to their own
 * method.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.SeekBar;

final class EqualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EqualizerPanelFragment fragment;

    EqualizerSeekBarListener(EqualizerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        fragment.self.readBandTag2(bar);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        fragment.self.readBandTag(bar);
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic progress changes also reach the panel.
        fragment.self.applyBandLevelFromSeekBar(bar);
    }
}
