/*
 * Thread-safe wrapper around BitmapLruCache keyed by long values. Every public method is
 * synchronized on this object, recycled bitmaps are neither stored nor returned, and errors inside
 * the LRU cache are logged instead of thrown.
 */
package com.h6ah4i.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class BitmapMemoryCache {
	private static final String LOG_TAG = BitmapMemoryCache.class
			.getSimpleName();

	protected final BitmapLruCache cache;

	public BitmapMemoryCache(final Context context) {
		// cache size : app-heap size / 16
		final int cacheSize;

		{
			final int memClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			// The budget is one sixteenth of the memory class in bytes; for example, a class of 64
			// gives 1024*1024*64/16 = 4194304 bytes.
			cacheSize = (1024 * 1024 * memClass) / 16;
		}
		cache = new BitmapLruCache(cacheSize);
	}

	/**
	 * size is a byte budget, because BitmapLruCache counts bytes.
	 */
	public BitmapMemoryCache(final int size) {
		cache = new BitmapLruCache(size);
	}

	public final synchronized void put(final long key, final Bitmap value) {
		if (value == null || value.isRecycled())
			return;

		cache.put(Long.valueOf(key), value);
	}

	public final synchronized boolean contains(final long key) {
		// Goes through get, so a recycled entry counts as absent and is removed.
		return (get(key) != null);
	}

	public final synchronized Bitmap get(final long key) {
		try {
			Bitmap result = (Bitmap) cache.get(Long.valueOf(key));

			if (result == null)
				return null;

			if (result.isRecycled()) {
				// remove the invalid entry
				cache.remove(key);
				return null;
			}

			return result;
		} catch (RuntimeException e) {
			Log.w(LOG_TAG, "get(", e);
			return null;
		}
	}

	public final synchronized void clear() {
		try {
			cache.evictAll();
		} catch (Exception e) {
			Log.e(LOG_TAG, "clear()", e);
		}
	}
}
