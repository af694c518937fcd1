/*
 * Timer task that hides the owning OverlayManager's overlay when its delay elapses, since visible
 * is always false; it does nothing after the manager's destroy clears self.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.utils.DelayedProcess;

final class DelayedShowTask extends DelayedProcess {

    final OverlayManager owner;
    final boolean visible;
    final boolean animate;

    DelayedShowTask(OverlayManager owner, int delayMillis, boolean animate) {
        super(delayMillis);
        this.owner = owner;
        visible = false;
        this.animate = animate;
    }

    @Override
    protected final void runDelayed() {
        OverlayManager manager = owner.self;

        if (manager != null)
            manager.setVisibleAnimated(visible, animate);
    }
}
