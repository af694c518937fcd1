/*
 * Counts down the given total time with one-second ticks. Each tick calls TimedToast.showBase;
 * when time runs out, resetTimer and then cancelBase are called.
 */
package com.h6ah4i.android.widget;

import android.os.CountDownTimer;

final class ScrollCountDownTimer extends CountDownTimer {
	final TimedToast owner;

	ScrollCountDownTimer(TimedToast owner, long totalTimeMillis) {
		super(totalTimeMillis, 1000);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		TimedToast.resetTimer(owner);
		TimedToast.cancelBase(owner);
	}

	@Override
	public void onTick(long time) {
		TimedToast.showBase(owner);
	}
}
