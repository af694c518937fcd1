/*
 * Listens to the enqueue-all confirmation dialog; confirming only calls the activity's
 * showExternalProgressDialog.
 */
package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.audio_chooser.dialog.EnqueueAllDialogFragment;

final class RefreshHandler implements EnqueueAllDialogFragment.ActionListener {
    final AudioChooserFragmentActivity activity;

    RefreshHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onConfirm() {
        // Confirming enqueue-all starts it under the progress dialog.
        activity.showExternalProgressDialog();
    }
}
