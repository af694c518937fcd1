/*
 * Auto-hide timer for a PaddedOverlayLayout that hides the owner when the delay elapses, unless
 * the owner is already not VISIBLE. The constructor sets animated, so the animated hide path is
 * taken.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

import com.h6ah4i.android.utils.DelayedProcess;

final class VisibilityTimer extends DelayedProcess {
    final PaddedOverlayLayout owner;
    final boolean animated;

    VisibilityTimer(PaddedOverlayLayout owner, int delay) {
        super(delay);
        this.owner = owner;
        this.animated = true;
    }

    @Override
    protected final void runDelayed() {
        if (owner.getVisibility() != View.VISIBLE)
            return;

        if (animated)
            PaddedOverlayLayout.hideAnimatedWithoutCancel(owner);
        else
            PaddedOverlayLayout.hideWithoutCancel(owner);
    }
}
