/*
 * Each tick while no menu is visible lowers the activity's hideCountdown by one. Once it reaches
 * zero, the timer hides the overlay controls and notifies the activity.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.utils.DelayedProcessBase;

final class HideTimer extends DelayedProcessBase {
    final MusicVisualizerMainActivity activity;

    HideTimer(MusicVisualizerMainActivity activity) {
        super(500);
        this.activity = activity;
    }

    @Override
    protected final boolean tick() {
        if (!activity.menuVisible) {
            activity.hideCountdown--;

            // The test is <= 0, so a countdown that is already zero or negative still triggers. A
            // countdown starting at 2 fires on the second tick without a menu.
            if (activity.hideCountdown <= 0) {
                activity.hideOverlayControls();
                activity.onHideCountdownExpired();
            }
        }

        return true;
    }
}
