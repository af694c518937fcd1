/*
 * Shows a yes/no confirmation before the playing queue is cleared. It takes no arguments; the
 * positive button reaches ClearQueueListener through getListener, while the negative button only
 * cancels.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;

import com.h6ah4i.android.music_visualizer2.R;

public final class ClearQueueConfirmDialog extends
        BaseMediaDialogFragment {

    public static ClearQueueConfirmDialog newInstance() {
        return new ClearQueueConfirmDialog();
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static ClearQueueListener getListener(
            ClearQueueConfirmDialog dialog) {
        return (ClearQueueListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("ConfirmClearPlayingQueueDialogFragment");
    }

    @Override
    public final Dialog b() {
        android.support.v4.app.g activity = C;

        // Both button listeners keep a reference to this fragment, so the listener lookup happens
        // on click rather than when the dialog is built.
        return new AlertDialog.Builder(activity)
                .setMessage(
                        R.string.dialog_message_confirm_clear_playing_queue)
                .setPositiveButton(
                        R.string.button_okay,
                        new ClearQueueConfirmClickListener(this))
                .setNegativeButton(
                        R.string.button_cancel,
                        new ClearQueueCancelClickListener(this))
                .create();

    }

}
