/*
 * Linearly blends the alpha, red, green and blue of two AfterglowColor values, clamping t to 0..1
 * and writing into one reused instance that every call returns.
 */
package com.h6ah4i.android.tween;

import com.h6ah4i.graphics.color.AfterglowColor;

public final class ColorTween extends TweenState {

	public ColorTween(AfterglowColor start, AfterglowColor end) {
		startValue = start;
		endValue = end;
		currentValue = new AfterglowColor();

		// Primes the current value to the start color, so it is valid before the first call.
		interpolate(0.0f);
	}

	public final AfterglowColor interpolate(float t) {
		final AfterglowColor start = ((AfterglowColor) startValue);
		final AfterglowColor end = ((AfterglowColor) endValue);
		final AfterglowColor target = ((AfterglowColor) currentValue);

		if (t < 0f) {
			t = 0f;
		} else if (t > 1f) {
			t = 1f;
		}

		target.alpha = end.alpha * t + start.alpha * (1f - t);
		target.red = end.red * t + start.red * (1f - t);
		target.green = end.green * t + start.green * (1f - t);
		target.blue = end.blue * t + start.blue * (1f - t);

		return target;
	}

}
