/*
 * Builds the confirmation dialog for clearing the playing queue and wires its two buttons. OK goes
 * through ClearPlayingQueueClickListener to the ClearPlayingQueueListener that the activity
 * registers. Cancel only cancels the dialog.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

public final class ClearPlayingQueueDialogFragment extends
        BaseOperationDialogFragment {

    public static final String TAG = "ConfirmClearPlayingQueueDialogFragment";

    public static ClearPlayingQueueDialogFragment newInstance() {
        return new ClearPlayingQueueDialogFragment();
    }

    ClearPlayingQueueListener getListener() {
        // The host activity must implement ObjectLookup and map TAG to a
        // ClearPlayingQueueListener, or one of the casts throws ClassCastException. The lookup
        // runs on every call, so it goes through whichever activity the fragment is attached to at
        // that moment.
        return (ClearPlayingQueueListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        ClearPlayingQueueCancelListener cancelListener =
                new ClearPlayingQueueCancelListener(this);
        ClearPlayingQueueClickListener okayListener =
                new ClearPlayingQueueClickListener(this);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(StringIds.dialog_message_confirm_clear_playing_queue);
        b.setPositiveButton(StringIds.button_okay, okayListener);
        b.setNegativeButton(StringIds.button_cancel, cancelListener);

        return b.create();
    }
}
