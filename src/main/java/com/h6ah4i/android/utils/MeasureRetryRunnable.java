/*
 * Posted when the view had no size yet. It runs later on the view's message queue and reads the
 * size again before calling loadBitmap.
 */
package com.h6ah4i.android.utils;

import android.widget.ImageView;

final class MeasureRetryRunnable implements Runnable {
	final AbstractImageLoader owner;
	final ImageView view;
	final long key;
	final LoadRequest request;

	MeasureRetryRunnable(final AbstractImageLoader owner,
			final ImageView view, final long key, final LoadRequest request) {
		this.owner = owner;
		this.view = view;
		this.key = key;
		this.request = request;
	}

	@Override
	public final void run() {
		int w = view.getWidth();
		int h = view.getHeight();

		// A view that is still unmeasured gets 256x256 instead of another retry.
		if (w <= 0 || h <= 0) {
			w = 256;
			h = 256;
		}

		owner.loadBitmap(view, key, w, h, request);
	}
}
