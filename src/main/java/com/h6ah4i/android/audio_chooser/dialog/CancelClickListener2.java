package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final SavePlayingQueueAsPlaylistDialogFragment fragment;

    CancelClickListener2(SavePlayingQueueAsPlaylistDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // cancel() also runs any cancel listener on the dialog before it is dismissed.
        dialog.cancel();
    }
}
