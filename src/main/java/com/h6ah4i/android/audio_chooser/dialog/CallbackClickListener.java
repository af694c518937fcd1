package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

/**
 * Notifies the owner's listener when the user clicks on the positive button
 */
final class CallbackClickListener implements DialogInterface.OnClickListener {
    private final EnqueueAllDialogFragment owner;

    CallbackClickListener(EnqueueAllDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * A listener must be resolvable for the owner when the button is pressed, because it is called
     * without a null check.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ActionListener listener = EnqueueAllDialogFragment.getListener(owner);
        listener.onAction();
    }
}
