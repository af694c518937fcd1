/*
 * Turns menu visibility changes into setUiLocked calls, so the activity's auto-hide countdown
 * pauses for as long as the menu is visible.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.compat.MenuVisibilityListener;

final class ControlStateListener
        implements MenuVisibilityListener {

    final ImmersiveActivity owner;

    ControlStateListener(ImmersiveActivity activity) {
        owner = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        owner.setUiLocked(isVisible);
    }
}
