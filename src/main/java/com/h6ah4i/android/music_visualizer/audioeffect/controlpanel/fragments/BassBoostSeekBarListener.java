/*
 * Passes each bass boost seek bar progress value to the panel's setStrength; touch start and stop
 * do nothing.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.SeekBar;

final class BassBoostSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BassBoostPanelFragment fragment;

    BassBoostSeekBarListener(BassBoostPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int totalProgress, boolean fromUser) {
        // fromUser is not checked, so programmatic setProgress calls also reach setStrength.
        fragment.self.setStrength(totalProgress);
    }
}
