/*
 * Shows the first-launch message in a cancelable alert with a close button. When the message
 * string is null or empty, no dialog is built and null is returned.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.h6ah4i.android.compat.DismissAwareDialogFragment;
import com.h6ah4i.android.music_visualizer2.R;

public final class FirstTimeLaunchDialogFragment extends DismissAwareDialogFragment {
    public static final String TAG = "NotifyLaunchFirstTimeDialogFragment";

    public static FirstTimeLaunchDialogFragment newInstance() {
        FirstTimeLaunchDialogFragment fragment = new FirstTimeLaunchDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        String message = getString(R.string.on_first_time_message);

        if (message == null || message.isEmpty()) {
            return null;
        }

        return new AlertDialog.Builder(activity).setMessage(message).setCancelable(true).setPositiveButton(R.string.button_close, new FirstTimeLaunchDismissListener(this)).create();
    }
}
