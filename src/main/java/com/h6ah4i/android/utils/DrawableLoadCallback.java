/*
 * Deferred load step for AbstractDrawableLoader: a DrawableTagTimer calls onTimeout, which clears
 * the tag's callback and continues into loadWhenMeasured with the stored size and request.
 */
package com.h6ah4i.android.utils;

import android.widget.ImageView;

final class DrawableLoadCallback implements DrawableTagTimeoutCallback {
	final AbstractDrawableLoader owner;
	final ImageView view;
	final int width;
	final int height;
	final long key;
	final DrawableRequest request;

	DrawableLoadCallback(final AbstractDrawableLoader owner,
			final ImageView view, final int width, final int height,
			final DrawableRequest request) {
		this.owner = owner;
		this.view = view;
		this.width = width;
		this.height = height;
		// The key is fixed at 0 whatever the request holds.
		this.key = 0;
		this.request = request;
	}

	@Override
	public final void onTimeout() {
		final DrawableTag tag = (DrawableTag) view.getTag();
		// A view whose tag was removed is skipped.
		if (tag != null) {
			tag.callback = null;
			owner.loadWhenMeasured(view, width, height, key, request);
		}
	}
}
