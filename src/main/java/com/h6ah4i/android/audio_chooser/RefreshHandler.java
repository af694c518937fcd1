package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.audio_chooser.dialog.ActionListener;

final class RefreshHandler implements ActionListener {
    final AudioChooserFragmentActivity activity;

    RefreshHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onAction() {
        // Any action from the dialog triggers a full refresh of the chooser.
        AudioChooserFragmentActivity.refresh(activity.mActivity);
    }
}
