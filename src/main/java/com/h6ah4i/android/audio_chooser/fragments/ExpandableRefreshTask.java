/*
 * Delayed task that turns ExpandableBaseFragment's adapter updates back on. It reads the
 * fragment's current adapter field on each run and does nothing once e() has cleared it.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.utils.DelayedProcess;

final class ExpandableRefreshTask extends DelayedProcess {
    final ExpandableBaseFragment fragment;

    ExpandableRefreshTask(ExpandableBaseFragment fragment) {
        super(300);
        this.fragment = fragment;
    }

    @Override
    protected final void runDelayed() {
        AudioChooserCursorTreeAdapterBase adapter = fragment.adapter;
        if (adapter != null)
            adapter.setUpdatesEnabled(true);
    }
}
