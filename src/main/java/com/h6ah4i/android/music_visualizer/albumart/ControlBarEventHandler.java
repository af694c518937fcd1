/*
 * Passes a show request from the control bar listener to its OverlayManager by clearing
 * suppression; once the manager's destroy clears self, requests are dropped.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.music_visualizer.overlay_controls.ControlBarListener;

final class ControlBarEventHandler implements ControlBarListener {

    final OverlayManager owner;

    ControlBarEventHandler(OverlayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestShow() {
        OverlayManager manager = owner.self;

        if (manager != null)
            manager.setSuppressed(false);
    }
}
