/*
 * Shows the on_verup_message string in a cancelable dialog with a single Close button.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer2.R;

public final class OnVerupDialogFragment extends android.support.v4.app.d
{
    public static OnVerupDialogFragment newInstance() {
        OnVerupDialogFragment fragment = new OnVerupDialogFragment();
        Bundle args = new Bundle();
        fragment.e(args);
        return fragment;
    }

	@Override
	public final Dialog b() {
        android.support.v4.app.g activity = C;
        final String message = b(R.string.on_verup_message);

        // This check comes before the builder, so an empty or missing message string produces no
        // AlertDialog at all.
        if (message == null || message.isEmpty()) {
            return null;
        }
		
		return new AlertDialog.Builder(activity)
               .setMessage(message)
               .setCancelable(true)
               .setPositiveButton(R.string.button_close, new OnVerupCancelListener(this))
               .create();
	}
}
