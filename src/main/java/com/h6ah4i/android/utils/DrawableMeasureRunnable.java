/*
 * Posted when the view had no size yet. It runs later on the view's message queue and reads the
 * size again before calling loadDrawable.
 */
package com.h6ah4i.android.utils;

import android.widget.ImageView;

final class DrawableMeasureRunnable implements Runnable {
	final AbstractDrawableLoader owner;
	final ImageView view;
	final long key;
	final DrawableRequest request;

	DrawableMeasureRunnable(final AbstractDrawableLoader owner,
			final ImageView view, final long key, final DrawableRequest request) {
		this.owner = owner;
		this.view = view;
		this.key = key;
		this.request = request;
	}

	@Override
	public final void run() {
		int w = view.getWidth();
		int h = view.getHeight();

		// A view that is still unmeasured gets 128x128 instead of another retry.
		if (w <= 0 || h <= 0) {
			w = 128;
			h = 128;
		}

		owner.loadDrawable(view, key, w, h, request);
	}
}
