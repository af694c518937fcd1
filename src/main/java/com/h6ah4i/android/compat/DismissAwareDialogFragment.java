/*
 * DialogFragment that passes its dialog's dismissal to a listener set in its package-visible
 * field, which DialogFragmentCompat.showDialog fills.
 */
package com.h6ah4i.android.compat;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public class DismissAwareDialogFragment extends DialogFragment {
	DialogInterface.OnDismissListener dismissListener;

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// fire dismiss event
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
			// Cleared after firing, so a second dismiss does not notify again.
			dismissListener = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cleared only after super.onDestroyView returns, so the listener is not kept past the
		// view's lifetime.
		dismissListener = null;
	}

	@SuppressWarnings("unused")
	private void setDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
}
