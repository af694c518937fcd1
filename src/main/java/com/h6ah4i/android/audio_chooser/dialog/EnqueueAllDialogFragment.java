/*
 * Confirms enqueueing everything with a two-button dialog. Its cancel handler, confirm handler and
 * callback interface are all nested here. OK calls onConfirm on the ActionListener that the
 * activity maps to TAG through ObjectLookup. Cancel only cancels the dialog.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

public final class EnqueueAllDialogFragment extends BaseOperationDialogFragment {

    public static final String TAG = "ConfirmEnqueueAllDialogFragment";

    public static EnqueueAllDialogFragment newInstance() {
        return new EnqueueAllDialogFragment();
    }

    private ActionListener getListener() {
        // Private, so only the nested CallbackClickListener reaches it. Each call repeats the
        // lookup against the currently attached activity.
        return (ActionListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        CancelClickListener cancelListener = new CancelClickListener(this);
        CallbackClickListener okayListener = new CallbackClickListener(this);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(StringIds.dialog_message_confirm_enqueue_all);
        b.setPositiveButton(StringIds.button_okay, okayListener);
        b.setNegativeButton(StringIds.button_cancel, cancelListener);

        return b.create();
    }

    /**
     * Static nested class, so it keeps only the explicit fragment reference rather than an
     * implicit outer instance. Pressing Cancel cancels the dialog without notifying anyone.
     */
    private static class CancelClickListener implements
            DialogInterface.OnClickListener {
        final EnqueueAllDialogFragment fragment;

        CancelClickListener(EnqueueAllDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Calls the fragment's private getListener, which the enclosing class lets it reach. The
     * listener is fetched at click time, not when the dialog is built.
     */
    private static class CallbackClickListener implements
            DialogInterface.OnClickListener {
        final EnqueueAllDialogFragment fragment;

        CallbackClickListener(EnqueueAllDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            fragment.getListener().onConfirm();
        }
    }

    /**
     * The host activity implements this and registers it under EnqueueAllDialogFragment.TAG.
     */
    public static interface ActionListener {
        void onConfirm();
    }
}
