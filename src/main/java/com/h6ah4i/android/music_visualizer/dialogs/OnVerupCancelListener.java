/*
 * Close-button handler for the OnVerup message dialog. Cancelling also runs any cancel listener
 * set on the dialog.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class OnVerupCancelListener implements DialogInterface.OnClickListener
{
    final OnVerupDialogFragment owner;

    OnVerupCancelListener(OnVerupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
