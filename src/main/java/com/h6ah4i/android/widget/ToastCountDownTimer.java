/*
 * Re-shows a TimedToast on each one-second tick; when the time runs out, it cancels the toast and
 * clears its mTimer.
 */
package com.h6ah4i.android.widget;

import android.os.CountDownTimer;

final class ToastCountDownTimer extends CountDownTimer {
	final TimedToast toast;

	ToastCountDownTimer(TimedToast toast, long millisInFuture) {
		super(millisInFuture, 1000);
		this.toast = toast;
	}

	@Override
	public final void onFinish() {
		TimedToast.cancelBase(this.toast);
		this.toast.mTimer = null;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		TimedToast.showBase(this.toast);
	}
}
