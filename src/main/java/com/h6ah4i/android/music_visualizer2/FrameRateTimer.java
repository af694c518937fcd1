/*
 * Each tick copies the visualizer view's current frame rate into the activity's frame rate
 * indicator. The timer is built with 500 as its base-class argument, and tick returns true.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.utils.DelayedProcessBase;

final class FrameRateTimer extends DelayedProcessBase {
    final MusicVisualizerMainActivity activity;

    FrameRateTimer(MusicVisualizerMainActivity activity) {
        super(500);
        this.activity = activity;
    }

    @Override
    protected final boolean tick() {
        activity.frameRateIndicator.setFrameRate(activity.visualizerView.getFrameRate());
        return true;
    }
}
