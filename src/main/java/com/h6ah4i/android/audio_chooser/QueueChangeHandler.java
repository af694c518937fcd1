package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.audio_chooser.dialog.EnqueueProgressListener;

final class QueueChangeHandler implements EnqueueProgressListener {
    final AudioChooserFragmentActivity activity;

    QueueChangeHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onEnqueueStarted() {
        // Shows a progress dialog for as long as the enqueue runs.
        AudioChooserFragmentActivity.showExternalProgressDialog(activity.mActivity);
    }

    @Override
    public final void onEnqueueFinished(int firstSelected, int numItems) {
        // The range is reported first, then dialogs are dismissed. This keeps the item update
        // ahead of closing the progress UI.
        activity.mActivity.onQueueItemsRemoved(firstSelected, numItems);
        AudioChooserFragmentActivity.dismissDialogs(activity.mActivity);
    }
}
