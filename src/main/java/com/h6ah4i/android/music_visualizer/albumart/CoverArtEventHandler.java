/*
 * Passes listener callbacks to the owning OverlayManager: a hide request suppresses the overlay,
 * and a refresh request reruns its layout. Both are dropped once destroy has cleared self.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtListener;

final class CoverArtEventHandler implements CoverArtListener {

    final OverlayManager owner;

    CoverArtEventHandler(OverlayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestHide() {
        OverlayManager manager = owner.self;

        if (manager != null)
            manager.setSuppressed(true);
    }

    @Override
    public final void onRequestRefresh() {
        OverlayManager manager = owner.self;

        if (manager != null)
            manager.updateLayoutParams();
    }
}
