/*
 * Per-view state for the image loader, stored as the ImageView's tag: the current key, an
 * ImageTagTimer and the callback that timer runs. cancelTimer stops a pending timer.
 */
package com.h6ah4i.android.utils;

public final class ImageTag {
	private static final int SHORT_FADE_MS = 250;
	private static final int LONG_FADE_MS = 500;

	public long key;
	ImageTagTimer timer;
	ImageTagTimeoutCallback callback;

	private void setCallback(final ImageTagTimeoutCallback callback) {
		this.callback = callback;
	}

	/**
	 * Uses 250 ms for cached content and 500 ms otherwise, and reuses the timer when the delay is
	 * unchanged.
	 */
	private void startTimer(final boolean cached) {
		final int fadeTimeMs = cached ? SHORT_FADE_MS : LONG_FADE_MS;

		cancelTimer();
		if (timer == null || timer.delay != fadeTimeMs)
			timer = new ImageTagTimer(this, fadeTimeMs);
		timer.start();
	}

	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
