/*
 * Timer task that re-enables thumbnail loading on its fragment once the delay given to
 * DelayedProcess runs out. ExpandableChooserFragment starts and cancels it.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import com.h6ah4i.android.utils.DelayedProcess;

final class DelayedRefreshTask extends DelayedProcess {
    final ExpandableChooserFragment fragment;

    DelayedRefreshTask(ExpandableChooserFragment fragment) {
        // Same value as ExpandableChooserFragment.REFRESH_DELAY.
        super(300);
        this.fragment = fragment;
    }

    @Override
    protected final void runDelayed() {
        fragment.resumeThumbnailLoading();
    }
}
