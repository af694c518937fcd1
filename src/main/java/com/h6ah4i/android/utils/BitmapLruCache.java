/*
 * LRU cache of bitmaps whose limit is measured in bytes: sizeOf reports each bitmap's byte size,
 * so maxSize acts as a byte budget. Removing an entry needs no extra handling.
 */
package com.h6ah4i.android.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public final class BitmapLruCache extends LruCache {

	public static final int MODE_BYTE_COUNT = 0;
	public static final int MODE_ENTRY_COUNT = 1;

	/**
	 * Chooses the unit that sizeOf reports; the constructor sets byte counting.
	 */
	private final int sizeMode;

	public BitmapLruCache(final int maxSize) {
		super(maxSize);
		sizeMode = MODE_BYTE_COUNT;
	}

	private int sizeOfBitmap(final Bitmap bitmap) {
		switch (sizeMode) {
		case MODE_ENTRY_COUNT:
			return 1;
		default:
			// getByteCount exists from API 12. Older systems use row bytes times height, so for
			// example 400 rows of 1600 bytes give 640000.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				return bitmap.getByteCount();
			} else {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		}
	}

	@Override
	protected final void entryRemoved(final boolean evicted, final Object key, final Object bitmap, final Object newValue) {
		doNothing();
	}

	@Override
	protected final int sizeOf(final Object key, final Object bitmap) {
		return sizeOfBitmap((Bitmap) bitmap);
	}

	private static void doNothing() {
		return;
	}
}
