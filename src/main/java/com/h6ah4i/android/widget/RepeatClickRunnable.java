/*
 * While the button stays pressed, each run raises its repeat count, notifies its listener and
 * reposts the button's runnable after the repeat interval.
 */
package com.h6ah4i.android.widget;

final class RepeatClickRunnable implements Runnable {

	final RepeatClickableImageButton mButton;

	private RepeatClickRunnable(RepeatClickableImageButton button) {
		mButton = button;
	}

	RepeatClickRunnable(RepeatClickableImageButton button, byte marker) {
		this(button);
	}

	@Override
	public final void run() {
		final RepeatClickableImageButton button = mButton;
		// Once the button is released nothing is reposted, so the repeat chain ends.
		if (!button.isPressed()) {
			return;
		}

		button.repeatCount++;

		if (button.repeatListener != null) {
			button.repeatListener.onRepeat(button, button.repeatCount);
		}

		button.postDelayed(button.repeatRunnable, button.repeatInterval);
	}

}
