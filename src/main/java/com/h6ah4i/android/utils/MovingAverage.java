/*
 * Running average over the last len values kept in a ring buffer: add overwrites the oldest slot
 * and adjusts a running sum, so getAverage needs no loop.
 */
package com.h6ah4i.android.utils;

import java.util.Arrays;

public final class MovingAverage {
	public float[] values;
	private int count;
	private int head;
	private float sum;

	/**
	 * len must be positive, because add indexes values[head].
	 */
	public MovingAverage(final int len) {
		values = new float[len];
	}

	private int getCount() {
		return count;
	}

	private int getCapacity() {
		return values.length;
	}

	private void reset() {
		Arrays.fill(values, 0.f);
		count = 0;
		head = 0;
		sum = 0.f;
	}

	public final float getAverage() {
		return count == 0 ? 0.f : (sum / count);
	}

	public final void add(final float val) {
		final float old = values[head];

		sum -= old;
		sum += val;

		values[head] = val;

		// For example, with len 3 a fourth add overwrites slot 0, leaving count at 3 and the sum
		// of the last three values.
		head = (head < (values.length - 1)) ? head + 1 : 0;

		if (count < values.length) {
			count++;
		}
	}
}
