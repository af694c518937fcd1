/*
 * Delayed task that turns the chooser adapter's placeholders back on SCROLL_DELAY_MS (300 ms)
 * after a filter change turned them off.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import com.h6ah4i.android.utils.DelayedProcess;

final class ScrollUpdateTask extends DelayedProcess {
    final ChooserListFragment outer;

    ScrollUpdateTask(final ChooserListFragment outer) {
        super(ChooserListFragment.SCROLL_DELAY_MS);
        this.outer = outer;
    }

    @Override
    protected final void runDelayed() {
        outer.enableAdapter();
    }
}
