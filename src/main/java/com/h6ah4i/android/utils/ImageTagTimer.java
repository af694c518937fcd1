/*
 * Delayed action bound to one ImageTag; when it runs, it calls the tag's callback as set at that
 * moment, if any.
 */
package com.h6ah4i.android.utils;

final class ImageTagTimer extends DelayedProcess {

	final ImageTag tag;

	ImageTagTimer(final ImageTag tag, final int delay_ms) {
		super(delay_ms);
		this.tag = tag;
	}

	@Override
	protected final void runDelayed() {
		if (tag.callback != null) {
			tag.callback.onTimeout();
		}
	}
}
