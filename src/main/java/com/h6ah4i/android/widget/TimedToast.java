/*
 * A Toast with a display time in milliseconds instead of the two fixed lengths. setView wraps the
 * given view in a TimerHostLayout that holds a timer listener, and getView unwraps it again. show
 * creates and starts a ScrollCountDownTimer for mDuration unless a timer already exists. cancel
 * stops that timer and the base toast. A non-null mTimer is what isShowing reports.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

public final class TimedToast extends Toast {
	/**
	 * Default is 2000 ms; setDuration raises anything below 1000 ms to 1000.
	 */
	private int mDuration = 2000;

	private TimedToast(final Context context) {
		super(context);
	}

	public static TimedToast makeTimedText(final Context context, final int resId) {
		final CharSequence s = context.getResources().getText(resId);
		// The resource variant always uses 3000 ms.
		return makeTimedText(context, s, 3000);
	}

	/**
	 * Just like {@link #makeText(Context, CharSequence, int)} , but offers more
	 * customizable timeouts.
	 */
	public static TimedToast makeTimedText(final Context context, final CharSequence text,
			final int duration) {
		final TimedToast result = new TimedToast(context);

		// A standard short toast is built only to borrow its default view, which setView then
		// wraps.
		final Toast temp = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		result.setView(temp.getView());
		result.setDuration(duration);
		return result;
	}

	/**
	 * Volatile, so a write here or in resetTimer is seen by other threads.
	 */
	volatile CountDownTimer mTimer;
	ScrollTimerListener mContentHolder;

	private void setContentHolder(final ScrollTimerListener contentHolder) {
		mContentHolder = contentHolder;
	}

	// static access to the base Toast behaviour for the timer and view callbacks
	static void cancelBase(final TimedToast toast) {
		toast.callSuperCancel();
	}

	static CountDownTimer resetTimer(final TimedToast toast) {
		// Clears the timer so isShowing turns false; it always returns null.
		toast.mTimer = null;
		return null;
	}

	private static void placeholder() {
	}

	private static void reserved() {
	}

	static void showBase(final TimedToast toast) {
		toast.callSuperShow();
	}

	private void cancelSuper() {
		super.cancel();
	}

	private void showSuper() {
		super.show();
	}

	private static void noOp() {
	}

	private static void emptyStub() {
	}

	public final boolean isShowing() {
		return mTimer != null;
	}

	@Override
	public final void cancel() {
		final CountDownTimer timer = mTimer;
		if (timer != null) {
			timer.cancel();
			// Set to null after cancelling, so the next show starts a new timer.
			mTimer = null;
		}
		super.cancel();
	}

	@Override
	public final int getDuration() {
		return mDuration;
	}

	@Override
	public final View getView() {
		final View view = super.getView();
		// Returns the wrapped child, not the holder, or null before any view is set.
		return view == null ? null : ((TimerHostLayout) view).getChild();
	}

	@Override
	public final void setDuration(final int duration) {
		// Example: 500 becomes 1000, and 5000 stays 5000.
		mDuration = duration < 1000 ? 1000 : duration;
	}

	@Override
	public final void setView(final View view) {
		final TimerHostLayout holder = new TimerHostLayout(view.getContext());
		holder.setChild(view);
		holder.timerListener = new ScrollTimerAdapter(this);
		super.setView(holder);
	}

	@Override
	public final void show() {
		// A repeat call while a timer exists does nothing.
		if (!isShowing()) {
			// cancel original Toast if exists
			super.cancel();
			mTimer = new ScrollCountDownTimer(this, mDuration);
			mTimer.start();
		}
	}

	/**
	 * These private wrappers let cancelBase and showBase reach the base Toast behavior, bypassing
	 * the overrides here.
	 */
	private void callSuperCancel() {
		super.cancel();
	}

	private void callSuperShow() {
		super.show();
	}
}
