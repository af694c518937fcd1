/*
 * Linearly interpolates x, y and z between two Color2 values, clamping t to 0..1 and reusing one
 * target that every call returns.
 */
package com.h6ah4i.android.tween;

import com.h6ah4i.graphics.color.Color2;

public final class VectorTween extends TweenState {

	public VectorTween(Color2 start, Color2 end) {
		startValue = start;
		endValue = end;
		currentValue = new Color2();

		interpolate(0.0f);
	}

	public final Color2 interpolate(float t) {
		final Color2 start = ((Color2) startValue);
		final Color2 end = ((Color2) endValue);
		final Color2 target = ((Color2) currentValue);

		// For example, t 1.5 becomes 1, which yields exactly the end value.
		if (t < 0f) {
			t = 0f;
		} else if (t > 1f) {
			t = 1f;
		}

		target.x = end.x * t + start.x * (1f - t);
		target.y = end.y * t + start.y * (1f - t);
		target.z = end.z * t + start.z * (1f - t);

		return target;
	}

}
