/*
 * Stores drawables by long key in a DrawableLruCache that holds ten entries by default. Its
 * methods are not synchronized, so callers lock on the instance, as AbstractDrawableLoader and
 * DrawableLoadTask do.
 */
package com.h6ah4i.android.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;

public class DrawableMemoryCache {
	private static final String LOG_TAG = DrawableMemoryCache.class
			.getSimpleName();

	protected final DrawableLruCache cache;

	public DrawableMemoryCache() {
		cache = new DrawableLruCache(10);
	}

	@SuppressWarnings("unused")
	private DrawableMemoryCache(final int size) {
		cache = new DrawableLruCache(size);
	}

	@SuppressWarnings("unused")
	private void clear() {
		try {
			cache.evictAll();
		} catch (Exception e) {
			Log.e(LOG_TAG, "clear()", e);
		}
	}

	@SuppressWarnings("unused")
	private boolean contains(final long key) {
		return (get(key) != null);
	}

	public final Drawable get(final long key) {
		try {
			// Errors inside the LRU cache are logged and reported as a miss.
			Drawable result = (Drawable) cache.get(Long.valueOf(key));

			if (result == null) {
				return null;
			}
			return result;
		} catch (RuntimeException e) {
			Log.w(LOG_TAG, "get(", e);
			return null;
		}
	}

	public final void put(final long key, final Drawable value) {
		// Null values are ignored, because LruCache rejects null values.
		if (value != null) {
			cache.put(Long.valueOf(key), value);
		}
	}

}
