/*
 * Shows a non-cancelable, indeterminate progress dialog while EnqueueProcessTask enqueues the
 * current page's items. newInstance packs the page, volume, constraints and selected id into the
 * arguments, which the task reads under the keys declared here. onCreateDialog starts the task
 * once, and the task finishes by dismissing this fragment. The instance is retained so that a
 * recreated dialog neither restarts the task nor loses its link to the running one.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.h6ah4i.android.audio_chooser.FragmentId;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

/**
 * Progress dialog
 */
public final class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = "ProgressDialogFragment";

    /**
     * Keys shared with EnqueueProcessTask, which reads the arguments bundle directly.
     */
    protected static final String KEY_CURRENT_PAGE = "current_page";
    protected static final String KEY_VOLUME_NAME = "volume_name";
    protected static final String KEY_CONSTRAINTS = "constraints";
    protected static final String KEY_SELECTED_ID = "selected_id";

    /**
     * Survives dialog recreation because the instance is retained, and keeps onCreateDialog, which
     * runs again for each new dialog, from starting a second task.
     */
    private boolean mTaskStarted;

    public static ProgressDialogFragment newInstance(
            FragmentId currentPage,
            String volumeName,
            String constraints,
            long selectedId) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();

        // create arguments
        final Bundle args = createArguments(
                currentPage,
                volumeName,
                constraints,
                selectedId);

        // set arguments
        fragment.setArguments(args);

        return fragment;
    }

    private static Bundle createArguments(
            FragmentId currentPage,
            String volumeName,
            String constraints,
            long selectedId) {
        final Bundle args = new Bundle();

        // Stored as the constant name so EnqueueProcessTask can restore it with Enum.valueOf.
        args.putString(KEY_CURRENT_PAGE, currentPage.name());
        args.putString(KEY_VOLUME_NAME, volumeName);
        // A null constraint is stored as "", so the task reads an empty string rather than null.
        args.putString(KEY_CONSTRAINTS, nullToEmpty(constraints));
        args.putLong(KEY_SELECTED_ID, selectedId);

        return args;
    }

    private static String nullToEmpty(String s) {
        return (s != null) ? s : "";
    }

    final EnqueueProgressListener getListener() {
        // Used by EnqueueProcessTask; the host activity must implement ObjectLookup, and a null
        // result means no listener is notified.
        return (EnqueueProgressListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();

        final ProgressDialog dialog = new ProgressDialog(context);

        // retain this instance and make the dialog non-cancelable
        setRetainInstance(true);
        // Blocks back and outside taps, so the dialog stays until the task dismisses it.
        setCancelable(false);

        dialog.setMessage(getString(StringIds.dialog_message_progress_enqueue_all));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        Bundle params = getArguments();
        // The task starts only once per retained instance. It holds this fragment so it can look up
        // the listener when it finishes.
        if (!mTaskStarted) {
            mTaskStarted = true;
            new EnqueueProcessTask(this).execute(params);
        }

        return dialog;
    }

    // clears the dismiss message of a retained dialog before destruction
    @Override
    public final void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Without this, the retained fragment's dialog would deliver its dismiss message while
            // being torn down for recreation, dismissing the fragment mid-task.
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    private void notifyEnqueueStarted() {
        final EnqueueProgressListener listener = getListener();

        if (listener != null) {
            listener.onEnqueueStarted();
        }
    }

    private void notifyEnqueueFinished(int origQueueItemCount, int addedQueueItemCount) {
        final EnqueueProgressListener listener = getListener();

        dismissAllowingStateLoss();

        if (listener != null) {
            listener.onEnqueueFinished(origQueueItemCount, addedQueueItemCount);
        }
    }

}
