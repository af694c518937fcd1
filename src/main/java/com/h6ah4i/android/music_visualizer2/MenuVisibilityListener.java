/*
 * Reports action bar menu visibility changes to the activity, and records them in menuVisible,
 * which HideTimer reads to pause its countdown.
 */
package com.h6ah4i.android.music_visualizer2;

import android.app.ActionBar;

final class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {
    final MusicVisualizerMainActivity activity;

    MenuVisibilityListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean isVisible) {
        activity.handleMenuVisibilityChanged();
        // Stored after handleMenuVisibilityChanged runs, so that handler still sees the previous
        // value.
        activity.menuVisible = isVisible;
    }
}
