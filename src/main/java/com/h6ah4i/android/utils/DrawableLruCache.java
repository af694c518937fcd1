/*
 * LRU cache of drawables in which every entry counts as one unit, so maxSize is an entry count;
 * for example, 10 holds ten drawables.
 */
package com.h6ah4i.android.utils;

import android.support.v4.util.LruCache;

public final class DrawableLruCache extends LruCache {
	public DrawableLruCache(final int maxSize) {
		super(maxSize);
	}

	private static int getUnitSize() {
		return 1;
	}

	@Override
	protected final void entryRemoved(final boolean evicted, final Object key, final Object bitmap, final Object newValue) {
		doNothing();
	}

	@Override
	protected final int sizeOf(final Object key, final Object bitmap) {
		return getUnitSize();
	}

	private static void doNothing() {
		return;
	}
}
