package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.audio_chooser.dialog.EnqueueProgressListener;

final class QueueChangeHandler implements EnqueueProgressListener {
    final AudioChooserFragmentActivity activity;

    QueueChangeHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onEnqueueStarted() {
        // Menu updates wait while the enqueue runs.
        activity.suspendSearch();
    }

    @Override
    public final void onEnqueueFinished(int firstSelected, int numItems) {
        // The range is reported first, then the held menu update runs.
        activity.onQueueItemsRemoved(firstSelected, numItems);
        activity.resumeSearch();
    }
}
