/*
 * Base for loading bitmaps into ImageViews, keyed by the long from LoadRequest.isIcsOrLater() and
 * tracked in an ImageTag set as the view's tag. load() compares the key with the tag, cancels any
 * pending timer and clears the view. It then either arms an ImageTagTimer whose ImageLoadCallback
 * later calls loadWhenMeasured, or calls loadWhenMeasured at once. loadWhenMeasured settles a
 * size, posting a MeasureRetryRunnable if the view is unmeasured. loadBitmap then serves from the
 * BitmapMemoryCache or decodes through decodeBitmap, on a BitmapLoadTask when useAsync is set and
 * inline otherwise.
 */
package com.h6ah4i.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class AbstractImageLoader {
	protected final Context context;
	/**
	 * Shared with every BitmapLoadTask this loader starts, and those tasks read and fill it from a
	 * background thread.
	 */
	protected final BitmapMemoryCache memoryCache;
	protected final boolean useAsync;
	protected boolean fading = false;

	public AbstractImageLoader(final Context context,
			final BitmapMemoryCache memoryCache, final boolean useAsync) {
		this.context = context;
		this.memoryCache = memoryCache;
		this.useAsync = useAsync;
	}

	private AbstractImageLoader(final Context context, final boolean useAsync) {
		this.context = context;
		// Sizes the cache from the device memory class, as BitmapMemoryCache(Context) computes.
		this.memoryCache = new BitmapMemoryCache(this.context);
		this.useAsync = useAsync;
	}

	/**
	 * Receives the resolved width and height as its second and third arguments, and may run on a
	 * background thread from BitmapLoadTask. This base version returns null, so the view ends up
	 * cleared.
	 */
	protected Bitmap decodeBitmap(Context context, int bound,
			int val, boolean fading, LoadRequest param) {
		return null;
	}

	protected void onRelease() {
	}

	/**
	 * Touches the view, so it must run on the UI thread. It casts the view's tag to ImageTag, so
	 * no other code may store a different tag type on the same view.
	 */
	public final void load(final ImageView view, final int requestWidth,
			final int requestHeight, final boolean useTimerToAvoidFlick,
			final LoadRequest param) {
		ImageTag tag = (ImageTag) view.getTag();

		// param must be non-null; its value decides both the view's identity check and whether
		// anything loads.
		final long key = param.isIcsOrLater();

		if (tag != null && (tag.key == key)) {
			// target is not changed
		} else {
			if (tag != null) {
				tag.cancelTimer();
			}

			// set new tag
			if (tag == null)
				tag = new ImageTag();
			tag.key = key;
			tag.callback = null;
			view.setTag(tag);

			// clear previous entry
			view.setImageDrawable(null);

			// Only positive keys load; 0 or a negative key leaves the view cleared.
			if (param.isIcsOrLater() > 0) {
				if (useTimerToAvoidFlick) {
					// start timer, and load
					final ImageLoadCallback callback = new ImageLoadCallback(
							this, view, requestWidth, requestHeight, key, param);
					tag.callback = callback;

					// shorter delay when the bitmap is already cached
					final boolean cached = isCached(key);
					// For example, a cached key waits 250 ms and an uncached one waits 500 ms
					// before loading.
					final int delayMs = cached ? 250 : 500;

					// Stops a timer still pending on this tag before it is restarted or replaced.
					tag.cancelTimer();
					if (tag.timer == null
							|| tag.timer.delay != delayMs)
						tag.timer = new ImageTagTimer(tag, delayMs);
					tag.timer.start();
				} else {
					// load immediately
					loadWhenMeasured(view, requestWidth, requestHeight, key,
							param);
				}
			} else {
				// do nothing
			}
		}
	}

	void loadWhenMeasured(final ImageView view, final int requestWidth,
			final int requestHeight, final long key, final LoadRequest param) {
		int w = (requestWidth > 0) ? requestWidth : view.getWidth();
		int h = (requestHeight > 0) ? requestHeight : view.getHeight();

		if (w > 0 && h > 0) {
			loadBitmap(view, key, w, h, param);
		} else {
			// If the view still has no size when the runnable runs, it uses 256x256 and does not
			// post again.
			view.post(new MeasureRetryRunnable(this, view, key, param));
		}
	}

	void loadBitmap(final ImageView view, final long key,
			final int requestWidth, final int requestHeight,
			final LoadRequest param) {
		// A hit is applied directly, with no task and no decoding.
		Bitmap bmp = getCached(key);

		if (bmp != null) {
			// cached bitmap
			applyBitmap(view, bmp);
		} else {
			if (useAsync) {
				// start load bitmap in background
				final BitmapLoadTask task = new BitmapLoadTask(context, view,
						requestWidth, requestHeight, memoryCache, this, fading);
				task.execute(new LoadRequest[] { param });
			} else {
				// decode synchronously
				bmp = decodeBitmap(context, requestWidth, requestHeight,
						fading, param);

				// Only non-null results are cached, and put also skips recycled bitmaps.
				if (bmp != null)
					memoryCache.put(key, bmp);

				applyBitmap(view, bmp);
			}
		}
	}

	protected static void applyBitmap(final ImageView view, final Bitmap bmp) {
		// A recycled bitmap is handled like null, so the view is cleared instead of being given
		// one that cannot be drawn.
		if (bmp != null && !bmp.isRecycled()) {
			view.setImageBitmap(bmp);
		} else {
			view.setImageDrawable(null);
		}
	}

	private boolean isCached(final long key) {
		return memoryCache.contains(key);
	}

	private Bitmap getCached(long key) {
		return memoryCache.get(key);
	}

	private boolean isFading() {
		return fading;
	}

	public final void stopFading() {
		// Affects only tasks started afterwards, because each task copies the flag when it is
		// built.
		fading = false;
	}

	private void cacheBitmap(long key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

}
