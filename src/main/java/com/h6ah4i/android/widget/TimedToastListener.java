/*
 * Attach listener bound to one TimedToast; on attach and on detach, it checks the toast's
 * mContentHolder for null and reads it into a local.
 */
package com.h6ah4i.android.widget;

final class TimedToastListener implements AttachListener {
	final TimedToast toast;

	TimedToastListener(TimedToast toast) {
		this.toast = toast;
	}

	@Override
	public final void onAttached() {
		if (this.toast.mContentHolder != null) {
			ScrollTimerListener callback = this.toast.mContentHolder;
		}
	}

	@Override
	public final void onDetached() {
		if (this.toast.mContentHolder != null) {
			ScrollTimerListener callback = this.toast.mContentHolder;
		}
	}
}
