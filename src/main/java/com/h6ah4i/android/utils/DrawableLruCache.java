package com.h6ah4i.android.utils;

import android.support.v4.m.i;

/**
 * Every entry weighs 1, so maxSize is an entry count.
 */
public final class DrawableLruCache extends i {
	public DrawableLruCache(final int maxSize) {
		super(maxSize);
	}

	private static int getUnitSize() {
		return 1;
	}

	@Override
	protected final void c(final Object bitmap) {
		doNothing();
	}

	@Override
	protected final int d(final Object bitmap) {
		return getUnitSize();
	}

	private static void doNothing() {
		return;
	}
}
