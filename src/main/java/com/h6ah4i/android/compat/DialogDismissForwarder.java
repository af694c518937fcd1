/*
 * Turns a dialog's dismiss event into a call to onDismissed on the owning DialogFragmentCompat
 * activity, whose default implementation ignores it.
 */
package com.h6ah4i.android.compat;

import android.content.DialogInterface;

/* package */final class DialogDismissForwarder implements
		DialogInterface.OnDismissListener {
	final DialogFragmentCompat owner;

	DialogDismissForwarder(DialogFragmentCompat owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.onDismissed(dialog);
	}
}
