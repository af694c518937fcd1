/*
 * Passes each volume bar progress change to setVolume together with fromUser, so setVolume can
 * apply user drags and ignore programmatic syncs from the current stream volume.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VolumePanelFragment fragment;

    VolumeSeekBarListener(VolumePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        fragment.self.setVolume(progress, fromUser);
    }
}
