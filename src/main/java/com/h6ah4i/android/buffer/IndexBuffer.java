/*
 * Holds a fixed array of 48 ints and an index that setIndex limits to 0 through 48.
 */
package com.h6ah4i.android.buffer;

public final class IndexBuffer {
	public final int values[] = new int[12 * 4];
	public int index = 0;

	public final IndexBuffer setIndex(int index) {
		if (index < 0 || index > values.length)
			throw new IllegalArgumentException();

		this.index = index;

		return this;
	}
}
