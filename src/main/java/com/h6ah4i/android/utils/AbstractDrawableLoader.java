/*
 * Base for loading a Drawable into an ImageView, tracked through a DrawableTag set as the view's
 * tag. loadWhenMeasured settles a target size and posts a DrawableMeasureRunnable when the view
 * has none yet. loadDrawable then applies a hit from the DrawableMemoryCache, or starts a
 * DrawableLoadTask that reads the same cache. A DrawableTagTimer can delay the start by 250 or 500
 * ms, with DrawableLoadCallback resuming the path when it fires. Every cache access locks on the
 * cache object, because DrawableMemoryCache does no locking of its own.
 */
package com.h6ah4i.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class AbstractDrawableLoader {
	protected final Context context;
	protected final DrawableMemoryCache cache;
	/**
	 * When false, a cache miss only clears the image and no background task starts.
	 */
	protected final boolean useAsync;
	/**
	 * Copied into each DrawableLoadTask when it is created, so a later change does not reach a
	 * task that is already running.
	 */
	protected boolean fading;

	@SuppressWarnings("unused")
	private AbstractDrawableLoader(final Context context,
			final DrawableMemoryCache cache, final boolean useAsync) {
		this.context = context;
		this.cache = cache;
		this.useAsync = useAsync;
	}

	@SuppressWarnings("unused")
	private AbstractDrawableLoader(final Context context, final boolean useAsync) {
		this.context = context;
		// A loader built this way gets its own cache of ten entries, since DrawableMemoryCache()
		// builds a DrawableLruCache(10) that counts entries.
		this.cache = new DrawableMemoryCache();
		this.useAsync = useAsync;
	}

	private void loadWithTag(final ImageView view,
			final int requestWidth, final int requestHeight,
			final boolean useTimerToAvoidFlick, final DrawableRequest param) {
		DrawableTag tag = (DrawableTag) view.getTag();

		// The key is fixed at 0, and the load branch below requires a positive key, so this path
		// only resets the tag and clears the image.
		final long key = 0;

		// An unchanged key means the view already holds or awaits this target, so nothing is
		// redone.
		if (tag != null && (tag.key == key)) {
		} else {
			if (tag != null) {
				// Stops the previous target's pending timer so it cannot load into the reused
				// view.
				tag.cancelTimer();
			}
			// set new tag
			if (tag == null)
				tag = new DrawableTag();
			tag.key = key;
			// Clearing the callback means a timer that still fires finds nothing to run.
			tag.callback = null;
			view.setTag(tag);
			view.setImageDrawable(null);
			if (key > 0) {
				if (useTimerToAvoidFlick) {
					final DrawableLoadCallback callback = new DrawableLoadCallback(
							this, view, requestWidth, requestHeight, param);
					tag.callback = callback;

					// shorter delay when the drawable is already cached
					final boolean cached = hasCachedEntry();
					// For example, a cached entry waits 250 ms and a miss waits 500 ms.
					final int delayMs = cached ? 250 : 500;

					tag.cancelTimer();
					// The existing timer is reused when its delay matches and replaced otherwise.
					if (tag.timer == null
							|| tag.timer.delay != delayMs)
						tag.timer = new DrawableTagTimer(tag, delayMs);
					tag.timer.start();
				} else {
					loadWhenMeasured(view, requestWidth, requestHeight, key,
							param);
				}
			} else {
			}
		}
	}

	void loadWhenMeasured(final ImageView view, final int requestWidth,
			final int requestHeight, final long key,
			final DrawableRequest param) {
		// A positive requested size wins over the view's size. For example, width 0 and height 200
		// on a 120-pixel-wide view loads at 120x200.
		int w = (requestWidth > 0) ? requestWidth : view.getWidth();
		int h = (requestHeight > 0) ? requestHeight : view.getHeight();

		if (w > 0 && h > 0) {
			loadDrawable(view, key, w, h, param);
		} else {
			// An unmeasured view gets one retry later on its message queue; the runnable falls
			// back to 128x128 rather than posting again.
			view.post(new DrawableMeasureRunnable(this, view, key, param));
		}
	}

	void loadDrawable(final ImageView view, final long key,
			final int requestWidth, final int requestHeight,
			final DrawableRequest param) {
		// A hit is applied at once on the calling thread, with no task.
		Drawable drawable = getCached(key);
		if (drawable != null) {
			applyDrawable(view, drawable);
		} else {
			if (useAsync) {
				final DrawableLoadTask task = new DrawableLoadTask(context,
						view, requestWidth, requestHeight, cache, this, fading);
				task.execute(new DrawableRequest[] { param });
			} else {
				applyDrawable(view, null);
			}
		}
	}

	protected static void applyDrawable(final ImageView view,
			final Drawable drawable) {
		if (drawable != null) {
			view.setImageDrawable(drawable);
		} else {
			view.setImageDrawable(null);
		}
	}

	private Drawable getCached(final long key) {
		synchronized (cache) {
			return cache.get(key);
		}
	}

	private void cacheDrawable(final long key, final Drawable drawable) {
		synchronized (cache) {
			cache.put(key, drawable);
		}
	}

	private void setFading(final boolean fading) {
		this.fading = fading;
	}

	private boolean hasCachedEntry() {
		synchronized (cache) {
			// Checks the entry under key 0, the same fixed key that loadWithTag assigns.
			return (cache.get(0) != null);
		}
	}

	private boolean isFading() {
		return fading;
	}

	private static void doNothing() {
	}

	private static Drawable getEmptyDrawable() {
		return null;
	}
}
