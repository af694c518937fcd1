/*
 * Deferred load step for AbstractImageLoader: an ImageTagTimer calls onTimeout, which clears the
 * tag's callback and continues into loadWhenMeasured with the key, size and request captured when
 * load() ran.
 */
package com.h6ah4i.android.utils;

import android.widget.ImageView;

final class ImageLoadCallback implements ImageTagTimeoutCallback {
	final AbstractImageLoader owner;
	final ImageView view;
	final int width;
	final int height;
	final long key;
	final LoadRequest request;

	ImageLoadCallback(final AbstractImageLoader owner, final ImageView view,
			final int width, final int height, long key,
			final LoadRequest request) {
		this.owner = owner;
		this.view = view;
		this.width = width;
		this.height = height;
		this.key = key;
		this.request = request;
	}

	@Override
	public final void onTimeout() {
		final ImageTag tag = (ImageTag) view.getTag();
		// A view whose tag was removed is skipped.
		if (tag != null) {
			tag.callback = null;
			owner.loadWhenMeasured(view, width, height, key, request);
		}
	}
}
