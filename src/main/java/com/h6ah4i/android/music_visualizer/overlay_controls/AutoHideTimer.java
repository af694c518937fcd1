/*
 * Delayed task that hides its layer through the layer's timer-only hide methods, so hiding does
 * not cancel the timer itself.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

import com.h6ah4i.android.utils.DelayedProcess;

final class AutoHideTimer extends DelayedProcess {
    final AutoHideLayer layer;
    private final boolean animated;

    AutoHideTimer(AutoHideLayer layer, int delay, boolean animated) {
        super(delay);
        this.layer = layer;
        this.animated = true;
    }

    @Override
    final protected void runDelayed() {
        // A layer that is not VISIBLE when the delay runs out is left as it is.
        if (layer.getVisibility() == View.VISIBLE) {
            if (animated)
                layer.hideWithAnimationByTimer();
            else
                layer.hideByTimer();
        }
    }
}
